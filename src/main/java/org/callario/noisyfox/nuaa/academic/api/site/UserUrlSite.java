/*
 * A LoginSite whose url is a format pattern, filled with the account username when opened;
 * hasLoginMarker still checks the unformatted pattern.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import android.webkit.WebView;

public class UserUrlSite extends LoginSite {
    public UserUrlSite(String name, String url) {
        super(name, url);
    }

    @Override
    public boolean openInWebView(WebView webView) {
        webView.loadUrl(String.format(url, account.username));
        return true;
    }
}
