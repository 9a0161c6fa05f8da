package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Part of the online parameters replacement: told on the main thread when fresh parameters have
 * arrived.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
