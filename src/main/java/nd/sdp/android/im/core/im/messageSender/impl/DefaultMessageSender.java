/*
 * Sender for messages without a file, used as the default by SDPMessageImpl.getMessageSender; one
 * shared instance serves all.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/** Sends a message without a file: it is kept, then goes over the IM connection. */
public final class DefaultMessageSender implements IMessageSender {

    public static final DefaultMessageSender INSTANCE = new DefaultMessageSender();

    private DefaultMessageSender() {
    }

    @Override
    public void sendMessage(SDPMessageImpl message, ConversationImpl conversation) {
        // Packed first so the wire form is on the message before it is saved or sent, even when
        // the send fails.
        message.packMessage();
        // Offline, the message is marked failed and never reaches the IM connection.
        if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, message, conversation);
            return;
        }
        // The message is marked sending and saved before it is handed over, so screens show it as
        // sending from the start.
        IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SENDING, message, conversation);
        _IMManager.instance.getCoreOperator().sendMessage(message);
    }
}
