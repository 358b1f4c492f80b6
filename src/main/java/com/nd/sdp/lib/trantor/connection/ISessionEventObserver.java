/*
 * Declares what a socket session reports: its closing by id, each packet's send success or
 * failure, and heartbeat time-out, request and response.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.ISendPacket;

/** What a session tells its owner. */
public interface ISessionEventObserver {
    void onSessionClosed(long sessionId);

    void onSendPacketSuccess(ISocketSession session, ISendPacket packet);

    void onSendPacketFailed(ISocketSession session, ISendPacket packet);

    void onHeartBeatTimeOut(ISocketSession session);

    void onHeartBeatRequest(ISocketSession session);

    void onHeartBeatResponse(ISocketSession session);
}
