package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** An item of a message's long-press menu; isEnable keeps the message the item then acts on. */
public interface IChatListLongClickMenu {
    boolean isEnable(ISDPMessage message);

    String getLabel(Context context);

    void onClick(Activity context);
}
