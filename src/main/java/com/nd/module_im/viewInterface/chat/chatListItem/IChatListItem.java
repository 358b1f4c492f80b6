package com.nd.module_im.viewInterface.chat.chatListItem;

public interface IChatListItem {
}
