/*
 * Thin wrappers over ConversationUtils for two questions: the total unread count, which already
 * skips no-disturb conversations, and whether a conversation should stay silent.
 */
package com.nd.module_im.im.util;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** Conversations and notifications. */
public final class ConversationUtil {
    private ConversationUtil() {
    }

    public static int getUnreadCount() {
        return ConversationUtils.getUnreadMessageCount();
    }

    /** A no-disturb conversation does not notify. */
    public static boolean isExcludedFromNotification(IConversation conversation) {
        // A null conversation counts as excluded, so callers get no notification rather than an
        // exception.
        return conversation == null || ConversationUtils.isNoDisturb(conversation.getConversationId());
    }
}
