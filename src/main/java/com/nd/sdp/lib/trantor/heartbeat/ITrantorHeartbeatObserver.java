/*
 * Listener told of heartbeat time-outs, server responses, and server requests.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;

public interface ITrantorHeartbeatObserver {
    void onHeartbeatTimeout();

    void onHeartbeatResponse();

    void onHeartbeatRequest(IRecvPacket req);
}
