/*
 * Builds the client's reply to a server heartbeat as a HIGH-priority send packet with mNeedAck and
 * mNeedReserveToNextConnection cleared, so both callbacks have nothing to do.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** The answer to the server's heartbeat: a bare header of operation 4. */
public class HeartBeatAckPacket extends SDPBaseSendPacket {

    public HeartBeatAckPacket() {
        super(MessagePriority.HIGH, 30, 0);
        mNeedAck = false;
        mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // A copy is simply a new instance, because all of its settings come from the constructor.
        return new HeartBeatAckPacket();
    }

    @Override
    public byte[] getBody() {
        AssemblyCmdUtil util = new AssemblyCmdUtil();
        // Returns the whole header built by AssemblyCmdUtil, with nothing after it.
        util.packHeardDate(4);
        return util.getBuf();
    }

    @Override
    public void onServerResponse(MsgData data) {
    }

    @Override
    public void onSendFailed() {
    }
}
