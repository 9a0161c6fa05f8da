/*
 * Course selection screen. showCategoryDialog opens a dialog with two buttons, and each button's
 * listener receives the dialog, the activity and the user. initData loads the configured selection
 * url with wide viewport, zoom controls, overview mode and a desktop browser user agent. finish
 * detaches the web view from its parent before finishing.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

/**
 * 选课
 */
public class CourseSelectionActivity extends WebViewActivity {

    public static void showCategoryDialog(final Activity activity, final UserData currentUser) {
        final View content = activity.getLayoutInflater().inflate(R.layout.dialog_course_selection, null);
        CostumeDialog.Builder builder = new CostumeDialog.Builder(activity);
        builder.setTitle("选课类别")
                .setView(content);
        // The buttons are found in the inflated content and wired only after show returns, so each
        // listener receives the dialog that is already on screen.
        AlertDialog dialog = builder.show();
        content.findViewById(R.id.btn_common).setOnClickListener(new OpenCourseSelectionListener(dialog, activity, currentUser));
        content.findViewById(R.id.btn_isolate).setOnClickListener(new OpenIsolateCourseSelectionListener(dialog, activity, currentUser));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.courseSelection);
        if (url != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);   //缩放至屏幕的大小
            // Requests identify as desktop Internet Explorer 8 on Windows instead of the WebView
            // default user agent.
            String uaString = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0)";
            webSettings.setUserAgentString(uaString);
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish() {
        // The parent is null once the web view has already been detached, and the check skips
        // removal in that case.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        super.finish();
    }
}
