/*
 * Mirrors page-load progress on the activity's progress bar and, when progress reaches 100,
 * schedules the shared fade-out task to start 500 ms later.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any pending fade is cancelled and full opacity is restored, so a load that starts
        // mid-fade shows a solid bar again.
        activity.handler.removeCallbacks(activity.hideProgressTask);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setAlpha(1.0f);
        if (newProgress == 100) {
            activity.handler.postDelayed(activity.hideProgressTask, 500);
        }
    }
}
