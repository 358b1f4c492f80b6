package com.nd.sdp.im.transportlayer;

import com.nd.sdp.core.aidl.IMessage;

/** What the IM layer asks of the connection: messages and the requests around them. */
public interface IMessageTransportOperator {
    boolean sendMessage(IMessage message);

    boolean sendLogoutMessage();

    boolean getConversationMessages(String convId, long convMsgId, int size);

    boolean getReceiptSummary(String convId, long[] convMsgIds);

    boolean ackMessage(IMessage message);

    boolean markRead(IMessage message);

    boolean markDelivered(IMessage message);

    boolean burnMessage(IMessage message);
}
