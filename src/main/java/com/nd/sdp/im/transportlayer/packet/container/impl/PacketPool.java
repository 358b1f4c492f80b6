/*
 * Stores send packets keyed by sequence number in a LinkedHashMap, so lookups by an answer's seq
 * are direct and copies list packets in first-insertion order. Every access to the map happens
 * under the pool's lock, so any of the three roles can be used from several threads.
 */
package com.nd.sdp.im.transportlayer.packet.container.impl;

import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Packets by sequence number, in the order they came; one class for the three pools. */
public class PacketPool implements IAckingPacketPool, IPendingPacketPool, IOverTimePacketPool {

    private final Map<Integer, SDPBaseSendPacket> mPackets = new LinkedHashMap<Integer, SDPBaseSendPacket>();

    @Override
    public synchronized void addNewPacket(SDPBaseSendPacket packet) {
        // Adding a packet whose seq is already present replaces the old packet but keeps its
        // original place in the order.
        mPackets.put(packet.getSeq(), packet);
    }

    @Override
    public synchronized void pushPacket(SDPBaseSendPacket packet) {
        mPackets.put(packet.getSeq(), packet);
    }

    @Override
    public synchronized SDPBaseSendPacket getPacketBySeq(int seq) {
        return mPackets.get(seq);
    }

    @Override
    public synchronized void removePacketBySeq(int seq) {
        mPackets.remove(seq);
    }

    @Override
    public synchronized void removePacket(SDPBaseSendPacket packet) {
        // Removes by the packet's seq, so it drops whatever packet holds that seq, not only this
        // exact object.
        mPackets.remove(packet.getSeq());
    }

    @Override
    public synchronized boolean isEmpty() {
        return mPackets.isEmpty();
    }

    @Override
    public synchronized List<SDPBaseSendPacket> getPacketPoolCopy() {
        // A new list: later adds or removes in the pool don't change it, though the packets in it
        // are the same objects.
        return new ArrayList<SDPBaseSendPacket>(mPackets.values());
    }

    @Override
    public List<SDPBaseSendPacket> getPendingPoolCopy() {
        return getPacketPoolCopy();
    }

    @Override
    public synchronized void clear() {
        mPackets.clear();
    }
}
