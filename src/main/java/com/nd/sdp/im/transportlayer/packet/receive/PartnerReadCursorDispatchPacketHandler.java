package com.nd.sdp.im.transportlayer.packet.receive;

/** The partner of a one-to-one conversation read up to a message. */
public class PartnerReadCursorDispatchPacketHandler extends ConvMsgCursorHandler {
    public PartnerReadCursorDispatchPacketHandler() {
        super(true);
    }
}
