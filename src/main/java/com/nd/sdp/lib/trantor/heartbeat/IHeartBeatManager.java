/*
 * Contract fed by the session with receive and send times and with heartbeat requests and
 * responses in both directions; checkTimeOut and getIdleTime read that state.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

/** Keeps the session's idle times and sends heartbeats. */
public interface IHeartBeatManager {
    void onHeartbeatRequestFromServer(IRecvPacket heartbeat);

    void onHeartbeatResposneFromServer(Object heartbeat);

    void checkTimeOut();

    void updateLastRecvTime();

    void updateLastSendTime();

    long getIdleTime();

    void onHeartbeatRequestSended(ISendPacket packet);
}
