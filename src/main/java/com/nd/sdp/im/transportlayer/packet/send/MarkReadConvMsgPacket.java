/*
 * Marks a message read on the server: the request holds the message's conversation message id and
 * targets its conversation. The IMessage constructor writes the packet to disk, the CachedPacket
 * one rebuilds from a record with its seq, and a 200 answer deletes the record.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Marks a received message (and those before it) read. Kept on disk until the server took it. */
public class MarkReadConvMsgPacket extends SDPMessageSendPacketSupportCache {

    public MarkReadConvMsgPacket(IMessage message) {
        super(message);
        // cache() may swap mSeq for a number the cache accepts, so the seq is final only after
        // this call.
        cache();
    }

    public MarkReadConvMsgPacket(CachedPacket cachedPacket) {
        // Rebuilding does not call cache(), so no second record is written.
        super(cachedPacket);
    }

    @Override
    public int getPacketType() {
        return 1;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Made from the same record, so the copy keeps that record's seq and the retries already
        // used.
        MarkReadConvMsgPacket packet = new MarkReadConvMsgPacket(mCachedPacket);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        Dispatch.MarkReadConvMsgRequest request = Dispatch.MarkReadConvMsgRequest.newBuilder().setConvMsgId(mMessage.getMsgId()).build();
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg msg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                .setMethodId(28725).setSeq(getSeq()).setData(request.toByteString()).build();
        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(mMessage.getConversationId()))
                .addMsgs(msg.toByteString()).build();
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData data) {
        printResponseInfo(data);
        uncacheOn(data.getStatusCode());
    }

    /**
     * Empty: a failed send leaves the disk record in place.
     */
    @Override
    public void onSendFailed() {
    }
}
