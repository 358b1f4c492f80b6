/*
 * Dispatches each request Bundle by its type string to a processor registered once, in the
 * singleton's constructor. Start stores the server address and login data, records that IM is
 * running, then starts the connection. Stop records a deliberate shutdown, stops the connection
 * and clears the login data. Types that carry a message go through MessageProcessor, which unpacks
 * the parcelable and hands it to the message transport operator. The two fetch types pass their
 * Bundle arguments straight to that operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.SharePrefUtils;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests the IM layer sends the core (through CoreService's binder or start intent), by type:
 * start and stop the connection, send a message, fetch a conversation's messages and receipts, and
 * the marks on received messages.
 */
public final class OperationProcessorFactory {

    /**
     * These keys and type values form the contract with the sender; a key missing from the Bundle
     * reads as 0 or null from Bundle's getters.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_START_IM = "start_im";
    public static final String TYPE_STOP_IM = "stop_im";
    public static final String TYPE_SEND_MESSAGE = "send_message";
    public static final String TYPE_GET_CONV_MSG = "get_conv_msg";
    public static final String TYPE_GET_RECEIPT = "get_receipt";
    public static final String TYPE_ACK = "ack";
    public static final String TYPE_MARK_READ = "mark_read";
    public static final String TYPE_MARK_DELIVERED = "mark_delivered";
    public static final String TYPE_BURN = "burn";

    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_MAC_KEY = "mac_key";
    public static final String KEY_LOGIN_TIME = "login_time";
    public static final String KEY_SERVER_TIME = "server_time";
    public static final String KEY_HOST = "host";
    public static final String KEY_PORT = "port";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CONV_ID = "conv_id";
    public static final String KEY_CONV_MSG_ID = "conv_msg_id";
    public static final String KEY_CONV_MSG_IDS = "conv_msg_ids";
    public static final String KEY_SIZE = "size";

    private static final OperationProcessorFactory INSTANCE = new OperationProcessorFactory();
    /**
     * Filled only in the constructor and never changed afterwards.
     */
    private final Map<String, IOperationProcessor> mProcessors = new HashMap<String, IOperationProcessor>();

    private OperationProcessorFactory() {
        mProcessors.put(TYPE_START_IM, new IOperationProcessor() {
            @Override
            public void process(Bundle data) {
                long uid = data.getLong(KEY_UID);
                TransportLayerFactory factory = TransportLayerFactory.getInstance();
                // The server address and login data are stored before startIM is called, so both
                // are in place when the connection starts.
                factory.getTransportConfig().setServerAddrAndPort(data.getString(KEY_HOST), data.getInt(KEY_PORT));
                TransportLayerInnerFactory.getInstance().getLoginInfoProvider().setAuthSourceData(uid,
                        data.getString(KEY_ACCESS_TOKEN), data.getLong(KEY_LOGIN_TIME), data.getLong(KEY_SERVER_TIME),
                        data.getString(KEY_MAC_KEY));
                // Writing false before startIM means that if the process dies after this point,
                // the flag still shows the connection was not stopped on purpose.
                SharePrefUtils.getInstance(factory.getAppContext()).setNormalShutdown(false);
                factory.getTransportManager().startIM(uid);
            }
        });
        mProcessors.put(TYPE_STOP_IM, new IOperationProcessor() {
            @Override
            public void process(Bundle data) {
                TransportLayerFactory factory = TransportLayerFactory.getInstance();
                // The flag is set to true before stopIM is called, so the stop counts as
                // deliberate even if stopIM throws.
                SharePrefUtils.getInstance(factory.getAppContext()).setNormalShutdown(true);
                factory.getTransportManager().stopIM();
                TransportLayerInnerFactory.getInstance().getLoginInfoProvider().clearData();
            }
        });
        // The message types below differ only in which operator method receives the message.
        mProcessors.put(TYPE_SEND_MESSAGE, new MessageProcessor() {
            @Override
            void process(IMessageTransportOperator operator, IMessage message) {
                operator.sendMessage(message);
            }
        });
        mProcessors.put(TYPE_ACK, new MessageProcessor() {
            @Override
            void process(IMessageTransportOperator operator, IMessage message) {
                operator.ackMessage(message);
            }
        });
        mProcessors.put(TYPE_MARK_READ, new MessageProcessor() {
            @Override
            void process(IMessageTransportOperator operator, IMessage message) {
                operator.markRead(message);
            }
        });
        mProcessors.put(TYPE_MARK_DELIVERED, new MessageProcessor() {
            @Override
            void process(IMessageTransportOperator operator, IMessage message) {
                operator.markDelivered(message);
            }
        });
        mProcessors.put(TYPE_BURN, new MessageProcessor() {
            @Override
            void process(IMessageTransportOperator operator, IMessage message) {
                operator.burnMessage(message);
            }
        });
        mProcessors.put(TYPE_GET_CONV_MSG, new IOperationProcessor() {
            @Override
            public void process(Bundle data) {
                // A missing conv_msg_id or size reads as 0 and is passed on as is.
                TransportLayerFactory.getInstance().getMessageTransportOperator().getConversationMessages(
                        data.getString(KEY_CONV_ID), data.getLong(KEY_CONV_MSG_ID), data.getInt(KEY_SIZE));
            }
        });
        mProcessors.put(TYPE_GET_RECEIPT, new IOperationProcessor() {
            @Override
            public void process(Bundle data) {
                // getLongArray returns null when the ids are absent, and that null is passed on as
                // is.
                TransportLayerFactory.getInstance().getMessageTransportOperator().getReceiptSummary(
                        data.getString(KEY_CONV_ID), data.getLongArray(KEY_CONV_MSG_IDS));
            }
        });
    }

    public static OperationProcessorFactory getInstance() {
        return INSTANCE;
    }

    /** The processor of the request's type, or null for an unknown type. */
    public IOperationProcessor getProcessor(Bundle data) {
        // A missing or empty type gives null without a lookup; "start_im" gives the start
        // processor, and an unknown value such as "foo" gives null.
        String type = data.getString(KEY_TYPE);
        return TextUtils.isEmpty(type) ? null : mProcessors.get(type);
    }

    private abstract static class MessageProcessor implements IOperationProcessor {
        @Override
        public void process(Bundle data) {
            // Without a message, the request is dropped without any call to the operator.
            IMessage message = data.getParcelable(KEY_MESSAGE);
            if (message != null) {
                process(TransportLayerFactory.getInstance().getMessageTransportOperator(), message);
            }
        }

        /**
         * Called only with a non-null message and the operator fetched at the time of the request.
         */
        abstract void process(IMessageTransportOperator operator, IMessage message);
    }
}
