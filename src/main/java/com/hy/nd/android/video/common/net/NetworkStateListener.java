package com.hy.nd.android.video.common.net;

/** The network type the video libraries last saw. */
public enum NetworkStateListener {
    INSTANCE;

    private volatile NetworkType networkType = NetworkType.UNKNOWN;

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }
}
