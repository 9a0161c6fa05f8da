/*
 * Routes links clicked in the web view. mailto, geo and tel URLs are handed to whatever app
 * handles them through an ACTION_VIEW intent, and every other URL loads in the same view.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

class LinkOpenWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LinkOpenWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:") ||
                url.startsWith("geo:") ||
                url.startsWith("tel:")) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
                MobclickAgent.reportError(activity, ex);
            }
        } else {
            view.loadUrl(url);
        }
        // True is returned in both branches, because the URL has already been handled here.
        return true;
    }
}
