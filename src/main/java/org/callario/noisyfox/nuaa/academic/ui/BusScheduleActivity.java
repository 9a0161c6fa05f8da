/*
 * Bus timetable screen: after the base WebViewActivity setup, loads the configured bus url into
 * the inherited webView and leaves it empty when no url is configured.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

/**
 * 公交车时刻表
 */
public class BusScheduleActivity extends WebViewActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.bus);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
