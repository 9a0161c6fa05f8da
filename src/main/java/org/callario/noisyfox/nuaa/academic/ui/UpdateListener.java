package org.callario.noisyfox.nuaa.academic.ui;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Keeps an update reported during a login until the login has failed.
 */
class UpdateListener implements UmengUpdateListener {
    static final int STATUS_HAS_UPDATE = 0;
    final LoginActivity activity;

    UpdateListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        if (status == STATUS_HAS_UPDATE && response != null) {
            activity.pendingUpdate = response;
        }
    }
}
