package com.nd.module_im;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** The module's process-wide state: the app, the user, and the conversation open on screen. */
public final class IMGlobalVariable {

    private static volatile String sCurrChatConversationId;

    private IMGlobalVariable() {
    }

    public static Context getContext() {
        return IMSDKGlobalVariable.getContext();
    }

    public static long getCurrentUid() {
        return IMSDKGlobalVariable.getCurrentUid();
    }

    public static String getCurrentUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }

    /** The conversation the chat screen shows now, or null. */
    public static String getCurrChatConversationId() {
        return sCurrChatConversationId;
    }

    public static void setCurrChatConversationId(String conversationId) {
        sCurrChatConversationId = conversationId;
    }
}
