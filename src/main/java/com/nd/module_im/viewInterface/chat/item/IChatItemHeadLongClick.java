package com.nd.module_im.viewInterface.chat.item;

/** A long press on a sender's avatar (to @-mention the sender). */
public interface IChatItemHeadLongClick {
    void onHeadLongClick(String name);
}
