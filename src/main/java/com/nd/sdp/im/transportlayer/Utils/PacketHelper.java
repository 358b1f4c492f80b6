package com.nd.sdp.im.transportlayer.Utils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.auth.EncryptFactory;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/** Frames in and out: a Body (encoded by the auth provider) behind the 8-byte header. */
public final class PacketHelper {

    /** Header operations. */
    public static final int OP_REQUEST = 1;
    public static final int OP_RESPONSE = 2;

    private PacketHelper() {
    }

    /** A request frame around the Body's bytes. */
    public static byte[] genTransportByteStream(byte[] body) {
        AssemblyCmdUtil util = new AssemblyCmdUtil();
        util.packTransPacket(OP_REQUEST, EncryptFactory.getInstance().getAuthProvider().encode(body));
        return util.getBuf();
    }

    /**
     * Reads a frame's body: a request of the server (its method, sequence number and data) or the
     * answer to one of ours (its sequence number, status and data).
     */
    public static MsgData createMsgData(byte op, byte[] bytes, int len) {
        MsgData data = new MsgData();
        data.setOp(op);
        data.setContentLength(len);
        data.setBody(bytes);
        try {
            byte[] plain = EncryptFactory.getInstance().getAuthProvider().decode(bytes);
            com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.parseFrom(plain);
            if (body.hasFrom()) {
                data.setFromUri(body.getFrom());
            }
            if (body.getMsgsCount() > 0) {
                if (op == OP_REQUEST) {
                    com.nd.sdp.im.protobuf.rpc.Package.RequestMsg req = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg
                            .parseFrom(body.getMsgs(0));
                    data.setMethodId(req.getMethodId());
                    data.setSeq(req.getSeq());
                    data.setData(req.getData());
                } else {
                    com.nd.sdp.im.protobuf.rpc.Package.ResponseMsg res = com.nd.sdp.im.protobuf.rpc.Package.ResponseMsg
                            .parseFrom(body.getMsgs(0));
                    data.setSeq(res.getSeq());
                    data.setStatusCode(res.getStatus());
                    data.setErrMsg(res.getErrMsg());
                    data.setData(res.getData());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            data.setStatusCode(-1);
            data.setErrMsg(e.getMessage());
        } catch (IllegalStateException e) {
            data.setStatusCode(-1);
            data.setErrMsg(e.getMessage());
        }
        return data;
    }

    /** Hands a received packet to the transport observer. */
    public static void procNewPacketArrived(MsgData data) {
        TransportLayerInnerFactory.getInstance().getPacketTransportObserver().onPacketReceived(data);
    }

    /** The conversation a resource names, or null when it names none. */
    public static String getConversationID(Uri uri) {
        if (uri == null || !CreateCommonRes.TYPE_CONVERSATION.equals(uri.getType())) {
            return null;
        }
        return uri.getId();
    }

    public static String getNormalMsgSummary(IMessage msg) {
        return "ConvId:" + msg.getConversationId() + " LocalId:" + msg.getLocalMsgID() + " MsgId:" + msg.getMsgId();
    }
}
