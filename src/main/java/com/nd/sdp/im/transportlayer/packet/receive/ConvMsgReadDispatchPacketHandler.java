package com.nd.sdp.im.transportlayer.packet.receive;

/** Another member read messages of the conversation. */
public class ConvMsgReadDispatchPacketHandler extends ConvMsgCursorHandler {
    public ConvMsgReadDispatchPacketHandler() {
        super(true);
    }
}
