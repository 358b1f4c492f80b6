/*
 * Parses a pushed cursor and forwards it to the IM layer's notification, with the read flag fixed
 * per subclass (false for delivered, true for read and partner read).
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/** A member's read or delivered cursor in a conversation moved. */
abstract class ConvMsgCursorHandler implements IDispatchPacketHandler {

    private final boolean mRead;

    ConvMsgCursorHandler(boolean read) {
        mRead = read;
    }

    @Override
    public void onReceived(MsgData data) {
        try {
            Dispatch.ConvMsgCursor cursor = Dispatch.ConvMsgCursor.parseFrom(data.getData());
            // The conversation id comes from the frame, while the member uid and the message id
            // come from the parsed cursor.
            TransportLayerFactory.getInstance().getOperateNotification().onConvMsgCursor(data.getConversationId(),
                    cursor.getUid(), cursor.getConvMsgId(), mRead);
        } catch (InvalidProtocolBufferException e) {
            // A body that fails to parse is only logged; no notification is sent.
            TransportLogUtils.UploadLogE("ConvMsgCursor", "bad cursor: " + e.getMessage());
        }
    }
}
