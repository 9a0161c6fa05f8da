/*
 * Loads, after WebViewActivity's own setup, the page whose address is stored under the
 * isolateCourseSelection config key. When no URL is configured, nothing is loaded.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

public class IsolateCourseSelectionActivity extends WebViewActivity {
    @Override
    protected void initData(Bundle b) {
        super.initData(b);

        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.isolateCourseSelection);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
