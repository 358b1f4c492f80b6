package com.nd.android.sdp.netdisk.ui.dagger;

/** The net disk's one object graph, made at first use and dropped at logout. */
public enum DaggerInstance {
    INSTANCE;

    private NetdiskCmp netdiskCmp;

    public synchronized NetdiskCmp getNetdiskCmp() {
        if (netdiskCmp == null) {
            netdiskCmp = DaggerNetdiskCmp.create();
        }
        return netdiskCmp;
    }

    public synchronized void release() {
        netdiskCmp = null;
    }
}
