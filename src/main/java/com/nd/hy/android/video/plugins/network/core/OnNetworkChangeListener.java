/*
 * Callback that receives the new NetworkType when connectivity changes.
 */
package com.nd.hy.android.video.plugins.network.core;

public interface OnNetworkChangeListener {
    void onChange(NetworkType networkType);
}
