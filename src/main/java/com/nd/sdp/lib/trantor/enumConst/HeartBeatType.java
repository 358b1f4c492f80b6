package com.nd.sdp.lib.trantor.enumConst;

/** Which idle direction sends a heartbeat. */
public enum HeartBeatType {
    None, Recv, Send, Both
}
