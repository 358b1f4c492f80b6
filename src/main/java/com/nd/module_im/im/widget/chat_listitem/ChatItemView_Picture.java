package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.widget.ImageView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The picture row as the message lists use it; mImageView is the picture shown. */
public class ChatItemView_Picture extends ChatListItemView_Picture implements PhotoViewDownloadable {

    public ImageView mImageView;

    public ChatItemView_Picture(Context context) {
        super(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
        if (message != null) {
            mImageView = message.isFromSelf() ? sendPicView : receivePicView;
        }
    }
}
