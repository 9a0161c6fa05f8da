package com.umeng.update;

/**
 * Stand-in for the update SDK's settings.
 */
public class UpdateConfig {
    public static void setDebug(boolean debug) {
    }
}
