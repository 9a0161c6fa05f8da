package com.umeng.comm.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the community SDK: its service is not rebuilt, so opening it says that the
 * community is not available here.
 */
public class CommunitySDK {
    public static final String UNAVAILABLE = "社区服务暂不可用";

    public void openCommunity(Context context) {
        Toast.makeText(context, UNAVAILABLE, Toast.LENGTH_SHORT).show();
    }
}
