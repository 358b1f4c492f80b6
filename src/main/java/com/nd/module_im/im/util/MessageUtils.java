/*
 * Static predicates and clean-ups for single messages. Group membership and @-mentions look up the
 * message's conversation in the cache by id, so a message whose conversation is not cached reads
 * as not a group message. The two delete methods split recalled file messages by side: the
 * sender's upload is removed from the content service on a background thread, and the receiver's
 * downloaded copy is removed from the device.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** Tests and clean-ups on messages. */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static boolean hasKey(ISDPMessage message, String key) {
        return !TextUtils.isEmpty(message.getExtraValue(key));
    }

    public static boolean isRecalledMessage(ISDPMessage message) {
        // Any recall flag other than NORMAL counts as recalled.
        return message.getRecallFlag() != RecallFlag.NORMAL.getValue();
    }

    public static boolean isGroupMessage(ISDPMessage message) {
        return ConversationUtils.isGroupConversation(ConversationUtils.getConversationFromCache(message.getConversationId()));
    }

    public static boolean isShakeMessage(ISDPMessage message) {
        return message instanceof IControlMessage && ((IControlMessage) message).getControlType() == ControlType.SHAKING;
    }

    /** Whether the message @-mentions the user. */
    public static boolean isAtMe(ISDPMessage message) {
        // Two sources are checked. First the conversation's stored @ list is matched by message
        // id. Then the text is searched for "@" followed by the current user's URI, so "@12345 hi"
        // matches when the URI is 12345.
        IConversation c = ConversationUtils.getConversationFromCache(message.getConversationId());
        IConversationExt_At at = c == null ? null : c.getExtraInfo(IConversationExt_At.class);
        if (at != null) {
            for (AtMeInfo info : at.getAtMsgList()) {
                if (info.getMessageId() == message.getMsgId()) {
                    return true;
                }
            }
        }
        // A non-text message that is not in the @ list gives false.
        return message instanceof ITextMessage && ((ITextMessage) message).getText().contains("@" + IMSDKGlobalVariable.getCurrentUri());
    }

    /** The text of a text or rich message with its markup taken out. */
    public static String rich2Text(ISDPMessage message) {
        String text = message instanceof ITextMessage ? ((ITextMessage) message).getText() : message.getRawMessage();
        // The regex removes everything from each < to the next >, so "<b>hi</b> there" becomes "hi
        // there". A "<" without a closing ">" is kept.
        return text == null ? "" : text.replaceAll("<[^>]*>", "");
    }

    /** A recalled file message's file is deleted from the content service (the sender's own only). */
    public static void deleteFileFromCS(final ISDPMessage message) {
        // Only the sender's own transfer messages are deleted remotely; anything else returns at
        // once.
        if (!(message instanceof BaseTransmitMessageImpl) || !message.isFromSelf()) {
            return;
        }
        // The upload URL is used as the entry id in the /dentries/ path, and an empty value skips
        // the call.
        final String dentryId = ((BaseTransmitMessageImpl) message).getUploadFile().getUrl();
        if (TextUtils.isEmpty(dentryId)) {
            return;
        }
        // The delete runs on its own named thread, so the network call stays off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new com.nd.smartcan.core.restful.ClientResource(com.nd.module_im.ServerConfig.CS_BASE_URL
                            + "/dentries/" + dentryId).delete();
                } catch (Exception e) {
                    // the file stays on the content service
                }
            }
        }, "cs-delete").start();
    }

    /** A recalled file message's downloaded file is deleted from the device. */
    public static void deleteLocalFile(ISDPMessage message) {
        // Only received transfer messages are removed locally; the sender's own file on the device
        // is left alone.
        if (message instanceof BaseTransmitMessageImpl && !message.isFromSelf()) {
            File f = ((BaseTransmitMessageImpl) message).getUploadFile().getTransmitFile();
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
