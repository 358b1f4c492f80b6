/*
 * Offered for file messages that are not burn-after-read; a click opens the net disk component's
 * save page for that file.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.net.Uri;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Saves a file message's file to the user's net disk. */
public class MenuItemForwardNetDisk extends BaseMenuItem {
    public MenuItemForwardNetDisk() {
        super(R.string.im_chat_forward_netdisk);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return message instanceof IFileMessage && !message.isBurn();
    }

    @Override
    public void onClick(Activity context) {
        // The cast relies on accepts having seen an IFileMessage for this same message.
        IFileMessage m = (IFileMessage) message;
        // The file is named by its md5 and its name. Each goes through String.valueOf, so a null
        // becomes "null", and is then encoded as a query value.
        AppFactory.instance().goPage(context, "cmp://com.nd.social.netdisk/netdisk_save?md5="
                + Uri.encode(String.valueOf(m.getFile().getMd5())) + "&file_name=" + Uri.encode(String.valueOf(m.getFile().getName())));
    }
}
