package com.umeng.update;

/**
 * Stand-in for the update SDK's listener. Status 0 has an update, 1 none, 2 no wifi, 3 time out.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
