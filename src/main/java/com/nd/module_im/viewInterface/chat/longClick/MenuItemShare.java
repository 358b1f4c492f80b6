/*
 * Offered for text messages that are not burn-after-read, and for transfer messages whose file
 * exists on the device. A click builds an ACTION_SEND intent and shows the system chooser.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** Shares a text, or a file that is on the device, with another app. */
public class MenuItemShare extends BaseMenuItem {
    public MenuItemShare() {
        super(R.string.im_chat_share);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        // Burn-after-read messages are turned away before either type test.
        if (message.isBurn()) {
            return false;
        }
        // The file test runs each time the menu is built, so a file deleted since sending makes
        // the item disappear.
        return message instanceof ITextMessage || (message instanceof BaseTransmitMessageImpl
                && ((BaseTransmitMessageImpl) message).getUploadFile().getTransmitFile().exists());
    }

    @Override
    public void onClick(Activity context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (message instanceof ITextMessage) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, MessageUtils.rich2Text(message));
        } else {
            // A message that is not text can only have reached here through the
            // BaseTransmitMessageImpl branch of accepts, which this cast relies on.
            File f = ((BaseTransmitMessageImpl) message).getUploadFile().getTransmitFile();
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        }
        // The chooser's title reuses the item's own label.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.im_chat_share)));
    }
}
