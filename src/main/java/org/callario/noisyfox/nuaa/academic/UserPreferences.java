/*
 * A lazily created single holder of the application's default SharedPreferences, so MyApplication
 * must have its instance before the first getInstance. It keeps the login name and password, whose
 * getters return an empty string until saveUser runs. It also gives raw access for other keys, and
 * the cookie helpers work on the CookieManager that WebViews share.
 */
package org.callario.noisyfox.nuaa.academic;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

/**
 * 用户设置与 Cookie 的存取
 */
public class UserPreferences {
    private static UserPreferences instance;
    private final SharedPreferences preferences;

    private UserPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    public String getUser() {
        return preferences.getString("user", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void saveUser(String user, String password) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString("user", user).putString("password", password).apply();
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * The cookies held for the url, shared by HttpUtil and the WebViews. They do not depend on
     * the query, which is left out of the lookup.
     */
    public String getCookie(String url) {
        int query = url.indexOf('?');
        // A url ending in "/list?id=3" is looked up as ".../list"; a url without '?' is used
        // unchanged.
        return CookieManager.getInstance().getCookie(query < 0 ? url : url.substring(0, query));
    }

    public void startCookieSync() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void stopCookieSync() {
        // Writes the cookies held in memory to persistent storage.
        CookieManager.getInstance().flush();
    }
}
