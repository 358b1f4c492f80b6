package com.nd.sdp.im.transportlayer.packet.receive;

/** Messages of the conversation reached another member. */
public class ConvMsgDeliveredDispatchPacketHandler extends ConvMsgCursorHandler {
    public ConvMsgDeliveredDispatchPacketHandler() {
        super(false);
    }
}
