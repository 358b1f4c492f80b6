package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.Map;

/** Packets kept on disk until the server took them (burn, read and delivered marks). */
public interface ICachedPacketOperator {
    CachedPacket insert(String packetContent, int packetSeq, int packetType);

    Map<Integer, SDPBaseSendPacket> query();

    void delete(CachedPacket packet);

    void update(CachedPacket packet);

    boolean validateSeq(int seq);
}
