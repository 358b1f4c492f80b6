/*
 * Offered for messages that are neither control nor burn-after-read; a click opens the contact
 * picker in forward mode.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.activity.SelectContactActivity;

import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Sends a copy of the message to a person or group the user picks. */
public class MenuItemForward extends BaseMenuItem {
    public MenuItemForward() {
        super(R.string.im_chat_forward);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return !(message instanceof IControlMessage) && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // The picker gets only the message's local id, not the message object.
        SelectContactActivity.startForward(context, message.getLocalMsgID());
    }
}
