package com.nd.module_im.viewInterface.chat.chatListItem;

public class ChatMultiCheckCallback {
}
