/*
 * Builds a logout request for one user id: the uid as a string goes both into the request and into
 * the body's target, wrapped with the fixed method id and this packet's seq. It waits for no
 * answer and is not kept for the next connection.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Tells the server the user leaves; nothing waits for its answer. */
public class LogoutPacket extends SDPBaseSendPacket {

    public static final int METHOD_ID = 12289;
    private final long uid;

    public LogoutPacket(long uid) {
        // High priority, 10 second time-out and zero retries.
        super(MessagePriority.HIGH, 10, 0);
        this.uid = uid;
        mNeedAck = false;
        mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy takes the same uid but gets a fresh seq from the field initializer.
        return new LogoutPacket(uid);
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        UserAccess.LogoutRequest request = UserAccess.LogoutRequest.newBuilder().setUid(String.valueOf(uid)).build();
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg msg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                .setMethodId(METHOD_ID).setSeq(getSeq()).setData(request.toByteString()).build();
        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createUriResourceUser(String.valueOf(uid)))
                .addMsgs(msg.toByteString()).build();
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

    /**
     * Both callbacks are empty, so neither an answer nor a failure changes anything here.
     */
    @Override
    public void onServerResponse(MsgData data) {
    }

    @Override
    public void onSendFailed() {
    }
}
