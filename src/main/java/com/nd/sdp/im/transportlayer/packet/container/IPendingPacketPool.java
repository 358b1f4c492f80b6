package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/** Packets to send again when the next connection is made. */
public interface IPendingPacketPool {
    void pushPacket(SDPBaseSendPacket packet);

    boolean isEmpty();

    List<SDPBaseSendPacket> getPendingPoolCopy();

    void clear();
}
