/*
 * Shows one notice's HTML body in a WebView. start passes the user data and the notice id.
 * initData reads the id back, enables JavaScript, and installs EvaluateJsOnProgressClient when the
 * "notificationJS" config value exists. fetchData loads the notice via AcademicApi.getNotice.
 * showResult renders its content, and deliverResult passes it to applyNotification, which has an
 * empty body.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.Notice;

public class DedNotificationDetailActivity extends BaseRefreshActivity {
    private int notificationId;
    WebView webView;

    @Override
    protected void deliverResult(Object r) {
        applyNotification((Notice) r);
    }

    @Override
    protected Object fetchData() {
        return reload();
    }

    @Override
    protected void showResult(Object r) {
        showNotification((Notice) r);
    }

    public static void start(Activity parent, UserData userData, int notificationId) {
        Intent i = new Intent(parent, DedNotificationDetailActivity.class);
        i.putExtra("userData", userData);
        i.putExtra("id", notificationId);
        parent.startActivity(i);
    }

    @Override
    protected void initData(Bundle b) {
        setContentView(R.layout.activity_ded_notification_detail);

        // Falls back to -1 when the activity was started without an "id" extra.
        notificationId = getIntent().getIntExtra("id", -1);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        String js = AcademicApi.getConfig("notificationJS");
        // With no configured script the WebView keeps its default chrome client.
        if(js != null) {
            webView.setWebChromeClient(new EvaluateJsOnProgressClient(this,js));
        }
    }

    protected Notice reload() {
        return AcademicApi.getNotice(userData, notificationId);
    }

    protected void showNotification(Notice notice) {
        if (notice != null) {
            // The base URL lets relative links and images in the content resolve against that
            // host. A null notice leaves the page as it was.
            webView.loadDataWithBaseURL("http://ded.nuaa.edu.cn", notice.getContent(), "text/html; charset=UTF-8", "utf-8", null);
        }
    }

    protected void applyNotification(Notice notice) {
    }
}
