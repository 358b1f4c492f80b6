/*
 * Offered for text messages that are not burn-after-read; a click opens the to-do component's
 * new-task page with the message's text.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.net.Uri;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** Makes a to-do of a text message (the to-do component's new-task page). */
public class MenuItem2Todo extends BaseMenuItem {
    public MenuItem2Todo() {
        super(R.string.im_chat_to_todo);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return message instanceof ITextMessage && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // Uri.encode keeps the text a single query value: "a&b" becomes "a%26b", so an ampersand
        // in the message does not start a new parameter.
        AppFactory.instance().goPage(context, "cmp://com.nd.erp.todo/todo_add?content=" + Uri.encode(MessageUtils.rich2Text(message)));
    }
}
