/*
 * Offered for any message, since BaseMenuItem already turns null away; a click removes the message
 * through its conversation.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Deletes the message from the device. */
public class MenuItemDelete extends BaseMenuItem {
    public MenuItemDelete() {
        super(R.string.im_chat_delete);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return true;
    }

    @Override
    public void onClick(Activity context) {
        IConversation c = conversation();
        // If no conversation is found for the message's conversation id, the click does nothing.
        if (c != null) {
            c.deleteMessage(message);
        }
    }
}
