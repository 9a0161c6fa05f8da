package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Told on the main thread when fresh online parameters have arrived.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
