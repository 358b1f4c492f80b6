/*
 * On a kick-off push, tells the transport observer first and the IM layer's notification second;
 * the frame's payload is never read.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/** The user logged in elsewhere: the connection is not brought back. */
public class KickedOfflinePacketDispatchHandler implements IDispatchPacketHandler {
    @Override
    public void onReceived(MsgData data) {
        TransportLayerInnerFactory.getInstance().getPacketTransportObserver().onKickOffByServer();
        TransportLayerFactory.getInstance().getOperateNotification().onKickedOffline();
    }
}
