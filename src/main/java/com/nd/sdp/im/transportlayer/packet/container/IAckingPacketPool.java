/*
 * Implemented by PacketPool, which keys packets by sequence number, so an answer's seq finds the
 * packet it belongs to; getPacketPoolCopy gives a snapshot list.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/** Packets sent and waiting for the server's answer. */
public interface IAckingPacketPool {
    void addNewPacket(SDPBaseSendPacket packet);

    SDPBaseSendPacket getPacketBySeq(int seq);

    void removePacketBySeq(int seq);

    boolean isEmpty();

    List<SDPBaseSendPacket> getPacketPoolCopy();

    void clear();
}
