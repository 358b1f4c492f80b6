/*
 * Connection states of a session: not connected, connecting, or connected.
 */
package com.nd.sdp.lib.trantor.enumConst;

public enum SessionStatus {
    Disconnected, Connecting, Connected
}
