package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.widget.ImageView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The video row as the message lists use it; mCurrentThumbView is the cover shown. */
public class ChatItemView_Video extends ChatListItemView_Video implements PhotoViewDownloadable {

    public ImageView mCurrentThumbView;

    public ChatItemView_Video(Context context) {
        super(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
        mCurrentThumbView = getThumbView(this);
    }
}
