package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A message row as the chat's lists hold it. */
public interface IChatListItem {
    void setData(ISDPMessage message);

    ISDPMessage getData();

    void setLongClickListener(View.OnLongClickListener listener);

    /** Whether a tap on the sender's avatar opens the sender. */
    default void setHeadClickable(boolean clickable) {
    }

    /** Lets go of what the row holds (players, downloads). */
    default void destroy() {
    }
}
