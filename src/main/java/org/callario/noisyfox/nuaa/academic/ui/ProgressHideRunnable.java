/*
 * Fades the progress bar out. Each run lowers the alpha by 0.1 and posts itself again after 10 ms,
 * and it hides the bar once the alpha is at or below zero, about a tenth of a second after
 * starting from full opacity.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

class ProgressHideRunnable implements Runnable {
    final WebViewActivity activity;

    ProgressHideRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        float a = activity.progressBar.getAlpha();
        if (a <= 0.0f) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setAlpha(a - 0.1f);
            activity.handler.postDelayed(activity.hideProgressTask, 10);
        }
    }
}
