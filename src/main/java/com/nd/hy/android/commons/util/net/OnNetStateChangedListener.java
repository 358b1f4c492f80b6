/*
 * Receives the network state that NetStateManager reads after each connectivity broadcast.
 */
package com.nd.hy.android.commons.util.net;

public interface OnNetStateChangedListener {
    void onNetStateChange(NetStateManager.NetState netState);
}
