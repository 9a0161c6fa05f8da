package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: its service is not rebuilt. Session calls do nothing; reported
 * errors go to the log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reported error", error);
    }
}
