/*
 * Thin wrappers over the push agent of the application instance; they need MyApplication.onCreate
 * to have run, because they pass its static instance.
 */
package org.callario.noisyfox.nuaa.academic;

import com.umeng.message.PushAgent;

/**
 * 推送服务的登录信息
 */
public class PushLoginManager {

    public static void enablePush() {
        PushAgent.getInstance(MyApplication.getInstance()).enable();
    }

    public static void setAlias(String user) {
        PushAgent.getInstance(MyApplication.getInstance()).addAlias(user, "student");
    }

    public static void updateLogin(String user) {
        PushAgent.getInstance(MyApplication.getInstance()).addTag("login", user);
    }
}
