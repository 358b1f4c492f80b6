package com.nd.sdp.userinfoview.sdk.internal.di;

/**
 * Holds the user-info SDK's object graph, made at first use.
 */
public enum Dagger {
    instance;

    private volatile SDKCmp mSDKCmp;

    public SDKCmp getSDKCmp() {
        if (mSDKCmp == null) {
            synchronized (this) {
                if (mSDKCmp == null) {
                    mSDKCmp = DaggerSDKCmp.create();
                }
            }
        }
        return mSDKCmp;
    }
}
