package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** Packets given up on, kept in case a late answer comes. */
public interface IOverTimePacketPool {
    void addNewPacket(SDPBaseSendPacket packet);

    SDPBaseSendPacket getPacketBySeq(int seq);

    void removePacket(SDPBaseSendPacket packet);

    void clear();
}
