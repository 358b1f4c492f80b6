/*
 * Parses a batch of inbox messages and hands each one, in list order, to the single-message
 * handler's notifyArrived, so both paths report arrivals the same way.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Several messages reached the inbox at once (those kept while the user was away). */
public class InboxMsgArrivedBatchDispatchPacketHandler implements IDispatchPacketHandler {

    @Override
    public void onReceived(MsgData data) {
        try {
            // The whole body is parsed before the loop starts, so a bad batch reports nothing; an
            // empty list reports nothing either.
            for (Sync.InboxMsg msg : Sync.InboxMsgBatch.parseFrom(data.getData()).getMsgsList()) {
                InboxMsgArrivedDispatchPacketHandler.notifyArrived(msg);
            }
        } catch (InvalidProtocolBufferException e) {
            TransportLogUtils.UploadLogE("InboxMsgArrivedBatch", "bad inbox batch: " + e.getMessage());
        }
    }
}
