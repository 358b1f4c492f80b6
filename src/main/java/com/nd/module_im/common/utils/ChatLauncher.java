package com.nd.module_im.common.utils;

import android.content.Context;

/** Opens a chat with a person or a group. */
public final class ChatLauncher {
    private ChatLauncher() {
    }

    public static void startChat(Context context, String uri, String conversationId, String name, boolean isGroup) {
        ActivityUtil.goChatActivity(context, uri, conversationId, name, isGroup);
    }
}
