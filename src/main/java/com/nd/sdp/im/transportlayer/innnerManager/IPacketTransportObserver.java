/*
 * Declares callbacks for each packet's fate (sent, failed, overdue, answered) and for the
 * connection's life (established, normal shutdown, unexpected close, login time-out or error,
 * kick-off); KickedOfflinePacketDispatchHandler calls onKickOffByServer.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** Follows every packet through the connection's life. */
public interface IPacketTransportObserver {
    void onPacketSendFinish(SDPBaseSendPacket packet);

    void onPacketSendFailed(SDPBaseSendPacket packet);

    void onPacketSendOverTime(SDPBaseSendPacket packet);

    void onPacketReceived(MsgData msg);

    void onTransportClosedUnexpectly();

    void onTransportEstablished();

    void onTransportNormalShutdown();

    void onLoginOvertime();

    void onLoginException();

    void onKickOffByServer();
}
