/*
 * Offered for every message that is neither a control message nor burn-after-read; a click opens
 * the collection component's add page.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.net.Uri;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Adds the message to the user's favourites (the collection component). */
public class MenuItemCollection extends BaseMenuItem {
    public MenuItemCollection() {
        super(R.string.im_chat_collection);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return !(message instanceof IControlMessage) && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // The sender and the raw message go in as two encoded query values. String.valueOf turns a
        // null raw message into the text "null" instead of throwing.
        AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_add?source="
                + Uri.encode(message.getSender()) + "&content=" + Uri.encode(String.valueOf(message.getRawMessage())));
    }
}
