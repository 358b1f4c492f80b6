/*
 * Maps each IM request to one send packet and hands it to the connection operator that
 * TransportLayerInnerFactory returns at call time. Each method returns the boolean result of
 * sendPacket. The logout and ack packets also carry the user id read from the login-info provider.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AckMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgReceiptSummaryPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;

/** Turns the IM layer's requests into packets on the current connection. */
public class MessageTransportOperator implements IMessageTransportOperator {

    /**
     * No field caches the operator, so each request goes to whichever connection the factory holds
     * at that moment.
     */
    private ITransportOperator operator() {
        return TransportLayerInnerFactory.getInstance().getConnectionOperator();
    }

    private long uid() {
        return TransportLayerInnerFactory.getInstance().getLoginInfoProvider().getUserID();
    }

    private boolean send(SDPBaseSendPacket packet) {
        return operator().sendPacket(packet);
    }

    @Override
    public boolean sendMessage(IMessage message) {
        return send(new SendConvMsgPacket(message));
    }

    @Override
    public boolean sendLogoutMessage() {
        // A logout is sent only for a positive user id. With uid 0 or below, the call returns
        // false and no packet is built.
        long uid = uid();
        return uid > 0 && send(new LogoutPacket(uid));
    }

    @Override
    public boolean getConversationMessages(String convId, long convMsgId, int size) {
        return send(new GetConvMsgPacket(convId, convMsgId, size));
    }

    @Override
    public boolean getReceiptSummary(String convId, long[] convMsgIds) {
        return send(new GetConvMsgReceiptSummaryPacket(convId, convMsgIds));
    }

    @Override
    public boolean ackMessage(IMessage message) {
        // Unlike logout, ack passes whatever user id the provider holds, even 0.
        return send(new AckMessagePacket(uid(), message));
    }

    @Override
    public boolean markRead(IMessage message) {
        return send(new MarkReadConvMsgPacket(message));
    }

    @Override
    public boolean markDelivered(IMessage message) {
        return send(new MarkConvMsgDeliveredPacket(message));
    }

    @Override
    public boolean burnMessage(IMessage message) {
        return send(new BurnAfterReadPacket(message));
    }
}
