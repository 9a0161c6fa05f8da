/*
 * School calendar screen: shows the term title on start and, on each spinner selection, reloads
 * the configured calendar url in the inherited web view.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

/**
 * 校历
 */
public class CalendarActivity extends WebViewActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showTermTitle();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.calendar);
        if (url != null) {
            // The current term comes from the application, not from the selected spinner item;
            // academic year A and term 2 turn the url into url?xn=A&xq=2, and a null term loads
            // the bare url.
            AcademicCalendar calendar = MyApplication.getInstance().getCurrentTerm();
            String finalUrl = url;
            if (calendar != null) {
                finalUrl = String.format("%s?xn=%s&xq=%s",
                        url,
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm());
            }
            webView.loadUrl(finalUrl);
        }
    }
}
