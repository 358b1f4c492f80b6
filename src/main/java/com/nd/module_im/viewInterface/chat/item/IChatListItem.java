/*
 * Adds a listener for long presses on the sender's avatar to the list-row contract; the other
 * three methods restate the parent's.
 */
package com.nd.module_im.viewInterface.chat.item;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A message row of the chat. */
public interface IChatListItem extends com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem {
    void setData(ISDPMessage message);

    ISDPMessage getData();

    void setLongClickListener(View.OnLongClickListener listener);

    void setChatItemHeadLongClick(IChatItemHeadLongClick listener);
}
