/*
 * Shows a web page whose address comes from the online config key tel, loaded only after the base
 * WebViewActivity setup has run.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

/**
 * 常用电话
 */
public class TelephoneActivity extends WebViewActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without a configured url the page stays blank.
        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.tel);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
