/*
 * A site needing no account: setAccount ignores its argument, the session always counts as valid,
 * login always returns Succ without a request, and opening it loads a fixed course-selection page.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.callario.noisyfox.nuaa.academic.UserData;

public class RebuildSite implements Site {
    @Override
    public String getName() {
        return "重修选课";
    }

    @Override
    public void setAccount(UserData account) {

    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    @Override
    public boolean canCheckOnline() {
        return true;
    }

    @Override
    public Bitmap getCaptcha() {
        return null;
    }

    @Override
    public boolean needsCaptcha() {
        return false;
    }

    @Override
    public LoginStatus login(String captcha) {
        return LoginStatus.Succ;
    }

    @Override
    public boolean openInWebView(WebView webView) {
        webView.loadUrl("http://elective.nuaa.edu.cn/Rebuild");
        return true;
    }
}
