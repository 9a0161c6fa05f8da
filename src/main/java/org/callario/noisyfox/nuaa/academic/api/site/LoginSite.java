/*
 * A generic captcha-protected site with a name and page url given by the caller. getCaptcha
 * fetches the image, login posts the credentials with the typed captcha, and the result is judged
 * from a DedHasLogin cookie stored for url. The expected order is setAccount, getCaptcha, login,
 * then openInWebView, which loads url directly. UserUrlSite reuses all of this but formats url
 * with the username.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.api.HttpUtil;

public class LoginSite implements Site {
    /**
     * Package-visible so UserUrlSite can use it as a format pattern. It is also the cookie scope
     * that hasLoginMarker checks.
     */
    final String url;
    protected UserData account;
    private final String name;

    public LoginSite(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setAccount(UserData account) {
        this.account = account;
    }

    /**
     * Checks the same fixed information page for every instance, not url. Only a completed request
     * with status 200 counts as a live session.
     */
    @Override
    public boolean isSessionValid() {
        HttpUtil.StringHandler strHandler = new HttpUtil.StringHandler();
        if (HttpUtil.get("http://ded.nuaa.edu.cn/netean/com/jbqkcx.asp", null, false, true, false, strHandler)) {
            return strHandler.statusCode == 200;
        }
        return false;
    }

    /**
     * Returns the result of HttpUtil.get for the login page; the status code is not examined.
     */
    @Override
    public boolean canCheckOnline() {
        HttpUtil.StringHandler stringHandler = new HttpUtil.StringHandler();
        return HttpUtil.get("http://ded.nuaa.edu.cn/netean/user/login.asp", null, true, true, true, stringHandler);
    }

    @Override
    public Bitmap getCaptcha() {
        HttpUtil.BitmapHandler bitmapHandler = new HttpUtil.BitmapHandler();
        HttpUtil.get("http://ded.nuaa.edu.cn/netean/user/GetCode.asp", null, true, true, true, bitmapHandler);
        return bitmapHandler.result;
    }

    @Override
    public boolean needsCaptcha() {
        return true;
    }

    private boolean hasLoginMarker() {
        String cookie = UserPreferences.getInstance().getCookie(url);
        return !TextUtils.isEmpty(cookie) && cookie.contains("DedHasLogin");
    }

    @Override
    public LoginStatus login(String captcha) {
        Map<String, String> post = new HashMap<>();
        post.put("user", account.username);
        post.put("pwd", account.password);
        post.put("auto", "false");
        post.put("vcode", captcha);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "http://ded.nuaa.edu.cn/netean/newpage/xsyh/default.asp");
        headers.put("Host", "ded.nuaa.edu.cn");

        // Taken before the post so the later check can tell a newly set marker from one that was
        // already there.
        boolean hasMarker = hasLoginMarker();
        HttpUtil.StringHandler strHandler = new HttpUtil.StringHandler();
        // post returning false means the request failed (F_Network). After a completed post, a
        // missing marker means the login was refused and is reported as F_Code.
        if (HttpUtil.post("http://ded.nuaa.edu.cn/netean/user/check.asp", headers, post, true, true, true, strHandler)) {
            if (!hasLoginMarker()) {
                return LoginStatus.F_Code;
            }
            // a marker that was already present before the request may be stale, so verify the session
            if (hasMarker && !isSessionValid()) {
                return LoginStatus.F_Code;
            }
            return LoginStatus.Succ;
        }
        return LoginStatus.F_Network;
    }

    @Override
    public boolean openInWebView(WebView webView) {
        webView.loadUrl(url);
        return true;
    }
}
