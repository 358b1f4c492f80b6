/*
 * Declares what a connection offers its packets: sending, the session id and the normal-down flag,
 * plus callbacks for login outcomes and for a server kick-off.
 */
package com.nd.sdp.im.transportlayer.LayerStrategy;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** The connection as the packets see it. */
public interface ITransportOperator {
    boolean sendPacket(SDPBaseSendPacket packet);

    long getSessionID();

    boolean isNormalDown();

    void onLoginSuccess();

    void onLoginFailed();

    void onLoginException();

    void onKickOffByServer();
}
