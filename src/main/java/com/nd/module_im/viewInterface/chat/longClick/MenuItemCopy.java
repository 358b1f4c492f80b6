/*
 * Offered for text messages that are not burn-after-read; a click puts the message's plain text on
 * the system clipboard.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** Copies a text message's text. */
public class MenuItemCopy extends BaseMenuItem {
    public MenuItemCopy() {
        super(R.string.im_chat_copy);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return message instanceof ITextMessage && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // The clipboard comes from the activity's system services, and the new clip replaces
        // whatever was copied before.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "chat" is only the clip's label; what gets pasted is the text from
        // MessageUtils.rich2Text.
        cm.setPrimaryClip(ClipData.newPlainText("chat", MessageUtils.rich2Text(message)));
    }
}
