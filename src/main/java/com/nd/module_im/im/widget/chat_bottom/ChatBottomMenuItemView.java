package com.nd.module_im.im.widget.chat_bottom;

public class ChatBottomMenuItemView {
}
