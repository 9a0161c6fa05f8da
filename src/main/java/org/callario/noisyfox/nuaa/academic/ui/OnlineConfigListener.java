package org.callario.noisyfox.nuaa.academic.ui;

import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.json.JSONObject;

/**
 * When the online parameters arrive while the main screen waits for term data, the terms are
 * loaded and the wait ends.
 */
class OnlineConfigListener implements UmengOnlineConfigureListener {
    final MainActivity activity;

    OnlineConfigListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(JSONObject data) {
        synchronized (activity.lock) {
            if (activity.dataUpdatePending) {
                MyApplication application = MyApplication.getInstance();
                application.loadCurrentTerm();
                if (application.getTerms() != null) {
                    activity.dataUpdatePending = false;
                }
            }
        }
    }
}
