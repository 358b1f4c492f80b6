/*
 * Offered only for the user's own messages that were sent successfully, are not control messages,
 * carry the normal recall flag and are younger than the limit. A click sends a recall control
 * message for the message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Takes back one's own message sent within the last two minutes. */
public class MenuItemRecall extends BaseMenuItem {
    /**
     * 2 × 60 × 1000 = 120000 ms.
     */
    public static final long RECALL_LIMIT_MS = 2 * 60 * 1000L;

    public MenuItemRecall() {
        super(R.string.im_chat_recall);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        // The age test compares getTime() with System.currentTimeMillis() and is strict. A message
        // sent 119 s ago passes (119000 < 120000); one sent exactly 120 s ago does not.
        return message.isFromSelf() && message.getStatus() == MessageStatus.SEND_SUCCESS && !(message instanceof IControlMessage)
                && message.getRecallFlag() == RecallFlag.NORMAL.getValue()
                && System.currentTimeMillis() - message.getTime() < RECALL_LIMIT_MS;
    }

    @Override
    public void onClick(Activity context) {
        IConversation c = conversation();
        if (c != null) {
            // The recall names the message by getMsgId() and goes out in the message's own
            // conversation; if no conversation is found, nothing is sent.
            c.sendMessage(ControlMessageImpl.recall(message.getMsgId()));
        }
    }
}
