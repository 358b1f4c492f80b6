package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Handles one kind of request the server pushes. */
public interface IDispatchPacketHandler {
    void onReceived(MsgData data);
}
