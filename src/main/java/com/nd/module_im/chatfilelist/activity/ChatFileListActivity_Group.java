package com.nd.module_im.chatfilelist.activity;

public class ChatFileListActivity_Group {
}
