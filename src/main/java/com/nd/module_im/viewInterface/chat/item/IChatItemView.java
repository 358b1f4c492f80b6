package com.nd.module_im.viewInterface.chat.item;

/** A message row that is no ChatListItemView (e.g. a box message). */
public interface IChatItemView extends IChatListItem {
}
