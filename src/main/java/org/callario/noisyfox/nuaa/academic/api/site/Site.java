/*
 * The contract each site implements. setAccount must come before login and openInWebView, because
 * implementations read the account there; needsCaptcha and getCaptcha supply the text passed to
 * login.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.callario.noisyfox.nuaa.academic.UserData;

public interface Site {
    /**
     * F_Network means the request did not complete, F_Code means it completed but the login was
     * refused, and Succ means the login succeeded.
     */
    public enum LoginStatus {
        F_Network,
        F_Code,
        Succ,
    }

    /**
     * 获取网站名称
     */
    public String getName();

    /**
     * 设置账号信息
     */
    public void setAccount(UserData account);

    /**
     * 用webview方式登陆该网站
     */
    public boolean openInWebView(WebView webView);

    /**
     * 检查当前session是否有效
     */
    public boolean isSessionValid();

    /**
     * 是否支持检查登录状态检查
     */
    public boolean canCheckOnline();

    /**
     * 取得验证码
     */
    public Bitmap getCaptcha();


    /**
     * 是否需要输入验证码
     */
    public boolean needsCaptcha();

    /**
     * 发起登陆
     */
    public LoginStatus login(String captcha);
}
