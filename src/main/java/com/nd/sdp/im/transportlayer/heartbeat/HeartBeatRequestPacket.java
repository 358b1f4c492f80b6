/*
 * Builds the idle-line heartbeat as a HIGH-priority send packet that differs from
 * HeartBeatAckPacket only in the operation written to its header.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** The heartbeat the client sends when the line is idle: a bare header of operation 3. */
public class HeartBeatRequestPacket extends SDPBaseSendPacket {

    public HeartBeatRequestPacket() {
        super(MessagePriority.HIGH, 30, 0);
        mNeedAck = false;
        // No ack is awaited and the packet is not kept for the next connection, so
        // onServerResponse and onSendFailed are left empty.
        mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Copies are fresh instances, since the packet carries no state of its own.
        return new HeartBeatRequestPacket();
    }

    @Override
    public byte[] getBody() {
        AssemblyCmdUtil util = new AssemblyCmdUtil();
        util.packHeardDate(3);
        return util.getBuf();
    }

    @Override
    public void onServerResponse(MsgData data) {
    }

    @Override
    public void onSendFailed() {
    }
}
