package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK: its service is not rebuilt. It keeps what the app registers and logs
 * it; no message ever arrives.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        Log.i(TAG, "push enabled");
    }

    public void addAlias(String alias, String type) {
        Log.i(TAG, "alias " + type + ": " + alias);
    }

    public void addTag(String tag, String value) {
        Log.i(TAG, "tag " + tag + ": " + value);
    }
}
