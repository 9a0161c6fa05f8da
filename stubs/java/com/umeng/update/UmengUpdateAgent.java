package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the update SDK: its service is not rebuilt, so every check answers "no update"
 * (status 1) through the listener on the main thread.
 */
public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }

    /**
     * The check the about screen runs.
     */
    public static void forceUpdate(Context context) {
        update(context);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response != null) {
            Toast.makeText(context, "有新版本：" + response.version, Toast.LENGTH_SHORT).show();
        }
    }
}
