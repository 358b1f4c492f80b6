/*
 * Shown only for picture messages whose original picture address is accepted by
 * CommonUtils.isSmileyMessage; a click opens the smiley component's album page for that address.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Adds a picture to the user's smileys (smiley mall). */
public class MenuItemAddToSmiley extends BaseMenuItem {
    public MenuItemAddToSmiley() {
        super(R.string.im_chat_add_smiley);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        // The cast runs only after the instanceof test passes, so other message types stop before
        // getOriPicture is reached.
        return message instanceof IPictureMessage && CommonUtils.isSmileyMessage(((IPictureMessage) message).getOriPicture().getUrl());
    }

    @Override
    public void onClick(Activity context) {
        // The address is encoded so that its slashes, question marks and ampersands stay inside
        // the url parameter.
        AppFactory.instance().goPage(context, "cmp://com.nd.social.smiley/album?url="
                + android.net.Uri.encode(((IPictureMessage) message).getOriPicture().getUrl()));
    }
}
