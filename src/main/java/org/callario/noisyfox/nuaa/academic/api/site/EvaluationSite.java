/*
 * A site that skips captcha and login requests: the session always counts as valid, login returns
 * null rather than a LoginStatus, and opening it loads a sign-in page whose query string carries
 * the account's username and password.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import org.callario.noisyfox.nuaa.academic.UserData;

public class EvaluationSite implements Site {
    private UserData account;

    @Override
    public String getName() {
        return "教学评估";
    }

    @Override
    public void setAccount(UserData account) {
        this.account = account;
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    @Override
    public boolean canCheckOnline() {
        return false;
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
        return null;
    }

    @Override
    public boolean openInWebView(WebView webView) {
        // setAccount must have been called first, or account is null here. Uri.encode escapes
        // characters such as & and spaces so each credential stays a single query value.
        String url = String.format("http://nwp.nuaa.edu.cn/nhwp/login.aspx?u=%s&p=%s",
                Uri.encode(account.username), Uri.encode(account.password));
        webView.loadUrl(url);
        return true;
    }
}
