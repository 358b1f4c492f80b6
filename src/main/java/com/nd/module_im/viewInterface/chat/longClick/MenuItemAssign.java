/*
 * Offered for text messages that are not burn-after-read. A click hands the sender and the
 * message's plain text to IMComponent.notifyPlaceErpOrder, with an empty string as the middle
 * argument.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** Turns a text message into an ERP order assigned to someone. */
public class MenuItemAssign extends BaseMenuItem {
    public MenuItemAssign() {
        super(R.string.im_chat_assign);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return message instanceof ITextMessage && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // Uses the message kept by isEnable, so the menu must enable this item for the same
        // message first.
        IMComponent.notifyPlaceErpOrder(context, message.getSender(), "", MessageUtils.rich2Text(message));
    }
}
