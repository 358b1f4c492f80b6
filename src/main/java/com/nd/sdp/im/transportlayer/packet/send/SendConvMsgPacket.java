/*
 * Sends one message's raw content and local id to its conversation. On a 200 answer it parses the
 * reply and reports the conversation message id and time; any other status, a parse error or a
 * send failure reports the message as failed. Middle priority, 30 second time-out, 2 retries.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Sends a message to its conversation; the answer gives the message's id and time. */
public class SendConvMsgPacket extends SDPMessageSendPacket {

    public static final int METHOD_ID = 28673;

    public SendConvMsgPacket(IMessage message) {
        super(message, MessagePriority.MIDDLE, 30, 2);
        mNeedReserveToNextConnection = true;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy draws a new seq from the shared counter and keeps the retries already used,
        // unlike the cached packets, which keep their seq.
        SendConvMsgPacket packet = new SendConvMsgPacket(mMessage);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        // A null raw message or local id becomes an empty string, since protobuf builders reject
        // null values.
        Dispatch.SendConvMsgRequest request = Dispatch.SendConvMsgRequest.newBuilder()
                .setContent(mMessage.getRawMessage() == null ? "" : mMessage.getRawMessage())
                .setClientMsgId(mMessage.getLocalMsgID() == null ? "" : mMessage.getLocalMsgID()).build();
        ByteString msg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().setMethodId(METHOD_ID)
                .setSeq(getSeq()).setData(request.toByteString()).build().toByteString();
        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(mMessage.getConversationId()))
                .addMsgs(msg).build();
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData data) {
        printResponseInfo(data);
        // A non-200 status reports failure without reading the body.
        if (data.getStatusCode() != 200) {
            onSendFailed();
            return;
        }
        try {
            Dispatch.SendConvMsgResponse response = Dispatch.SendConvMsgResponse.parseFrom(data.getData());
            // The message must be a BaseSdpMessage; this cast, like the one in onSendFailed,
            // throws otherwise.
            mNotification.onConversationMessageSent((BaseSdpMessage) mMessage, response.getConvMsgId(),
                    response.getMsgTime());
        } catch (InvalidProtocolBufferException e) {
            onSendFailed();
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
    }
}
