/*
 * Runs a fixed script in the detail activity's WebView once a page reports full progress.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EvaluateJsOnProgressClient extends WebChromeClient {
    final DedNotificationDetailActivity activity;
    final String script;

    EvaluateJsOnProgressClient(DedNotificationDetailActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (newProgress == 100) {
            // evaluateJavascript exists from KitKat on; older versions fall back to a javascript:
            // URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.webView.evaluateJavascript(script, null);
            } else {
                // The trailing undefined makes the URL evaluate to undefined, so a string result
                // does not replace the loaded page.
                activity.webView.loadUrl("javascript:" + script + ";undefined;");
            }
        }
    }
}
