package com.umeng.update;

/**
 * Stand-in for the update SDK's answer: the version an update would bring.
 */
public class UpdateResponse {
    public String version;
}
