package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

/** The content service session of the current user's net disk: its id and the disk's root path. */
public class Session {
    public String strUUID;
    public String path;
}
