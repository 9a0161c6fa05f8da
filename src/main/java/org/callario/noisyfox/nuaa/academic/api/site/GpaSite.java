/*
 * A site for the account's grade-point page. login posts the credentials and captcha to a sign-in
 * form and judges success afterwards from the cookies stored for that form, not from the reply
 * body. setAccount must come first, because the session check, login and openInWebView all read
 * account.username.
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

public class GpaSite implements Site {
    private UserData account;

    @Override
    public String getName() {
        return "平均绩点";
    }

    @Override
    public void setAccount(UserData account) {
        this.account = account;
    }

    /**
     * The session counts as valid only if the request for the account's results page completes and
     * answers 200; a failed request gives false.
     */
    @Override
    public boolean isSessionValid() {
        String url = String.format("http://ded.nuaa.edu.cn/mss/studentresults/show/%s", account.username);
        HttpUtil.StringHandler strHandler = new HttpUtil.StringHandler();
        if (HttpUtil.get(url, null, false, true, false, strHandler)) {
            return strHandler.statusCode == 200;
        }
        return false;
    }

    @Override
    public boolean canCheckOnline() {
        return true;
    }

    @Override
    public Bitmap getCaptcha() {
        HttpUtil.BitmapHandler bitmapHandler = new HttpUtil.BitmapHandler();
        HttpUtil.get("http://ded.nuaa.edu.cn/mss/Account/Vcode/signinid", null, true, true, true, bitmapHandler);
        return bitmapHandler.result;
    }

    @Override
    public boolean needsCaptcha() {
        return false;
    }

    /**
     * The fixed VCodeId signinid matches the id in getCaptcha's image request, which ties the
     * typed captcha to that image.
     */
    @Override
    public LoginStatus login(String captcha) {
        Map<String, String> post = new HashMap<>();
        post.put("VCodeId", "signinid");
        post.put("UserName", account.username);
        post.put("Password", account.password);
        post.put("RememberMe", "true");
        post.put("VaildCode", captcha);

        // Browser-like Referer, Host and User-Agent headers are sent along with the form.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer","http://ded.nuaa.edu.cn/mss/Account/SignIn");
        headers.put("Host","ded.nuaa.edu.cn");
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/50.0.2645.3 Safari/537.36");

        HttpUtil.StringHandler strHandler = new HttpUtil.StringHandler();
        // post returning false means the request itself failed, reported as F_Network. Otherwise
        // the stored cookie must contain .aspx_auth_ded_mss; if it does not, for any reason
        // including wrong credentials, the result is F_Code.
        if (HttpUtil.post("http://ded.nuaa.edu.cn/mss/Account/SignIn", headers, post, false, true, true, strHandler)) {
            String cookie = UserPreferences.getInstance().getCookie("http://ded.nuaa.edu.cn/mss/Account/SignIn");
            if (TextUtils.isEmpty(cookie) || !cookie.contains(".aspx_auth_ded_mss")) {
                return LoginStatus.F_Code;
            }
            return LoginStatus.Succ;
        }
        return LoginStatus.F_Network;
    }

    @Override
    public boolean openInWebView(WebView webView) {
        String url = String.format("http://ded.nuaa.edu.cn/mss/studentresults/show/%s", account.username);
        webView.loadUrl(url);
        return true;
    }
}
