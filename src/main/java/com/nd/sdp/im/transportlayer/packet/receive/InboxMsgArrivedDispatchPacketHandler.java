/*
 * Parses one pushed inbox message and reports it to the IM layer's notification as an
 * SDPConvMessage, through a static helper the batch handler also uses.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** A message reached the user's inbox. */
public class InboxMsgArrivedDispatchPacketHandler implements IDispatchPacketHandler {

    @Override
    public void onReceived(MsgData data) {
        try {
            notifyArrived(Sync.InboxMsg.parseFrom(data.getData()));
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is logged and nothing is reported.
            TransportLogUtils.UploadLogE("InboxMsgArrived", "bad inbox message: " + e.getMessage());
        }
    }

    /**
     * Static and package-private so the batch handler can reuse it; the message is built from
     * sender, conversation message id, time and content, with 0 as its last argument.
     */
    static void notifyArrived(Sync.InboxMsg msg) {
        TransportLayerFactory.getInstance().getOperateNotification().onInboxMessageArrived(msg.getConvId(),
                msg.getInboxMsgId(), new SDPConvMessage(msg.getSenderUid(), msg.getConvMsgId(), msg.getMsgTime(),
                        msg.getContent(), 0));
    }
}
