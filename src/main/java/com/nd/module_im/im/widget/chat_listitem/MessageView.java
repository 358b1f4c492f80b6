package com.nd.module_im.im.widget.chat_listitem;

public class MessageView {
}
