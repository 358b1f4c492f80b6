package com.nd.module_im.im.widget.chat_listitem.burn_item;

public class ChatItemViewBurn_Audio {
}
