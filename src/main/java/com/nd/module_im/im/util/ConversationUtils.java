/*
 * Static helpers that read conversations from the IM manager's cache and from each conversation's
 * typed extra info: no-disturb, pin time and end time. Lookups by id go through
 * getConversationFromCache, so the unread count, the no-disturb check and read marking all use the
 * same cached objects. Pin state is a timestamp in which 0 means not pinned, both for user pins
 * and for public-account pins.
 */
package com.nd.module_im.im.util;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** Conversations: lookup, unread counts, pinning and no-disturb. */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    public static IConversation getConversationFromCache(String conversationId) {
        return _IMManager.instance.getConversation(conversationId);
    }

    public static List<IConversation> getAllConversations() {
        return _IMManager.instance.getAllConversations();
    }

    public static boolean isGroupConversation(IConversation conversation) {
        // A null conversation gives false, so callers can pass a lookup result without checking it
        // first.
        return conversation != null && conversation.getEntityGroupType() == EntityGroupType.GROUP;
    }

    /** The unread messages of all conversations, no-disturb ones left out. */
    public static int getUnreadMessageCount() {
        int count = 0;
        // isNoDisturb looks each conversation up again by id. Example: conversations with 3, 5 and
        // 2 unread messages, where the one with 5 is no-disturb, give 3 + 2 = 5.
        for (IConversation c : getAllConversations()) {
            if (!isNoDisturb(c.getConversationId())) {
                count += c.getUnreadMessageAmount();
            }
        }
        return count;
    }

    public static void setAllMessageRead(final String conversationId) {
        // An unknown id does nothing. Marking is handed to the conversation manager's execute
        // instead of running inline.
        final IConversation c = getConversationFromCache(conversationId);
        if (c != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().execute(new Runnable() {
                @Override
                public void run() {
                    c.markAllMessagesAsRead();
                }
            });
        }
    }

    public static boolean isNoDisturb(String conversationId) {
        IConversation c = getConversationFromCache(conversationId);
        IConversationExt_NoDisturb ext = c == null ? null : c.getExtraInfo(IConversationExt_NoDisturb.class);
        // A missing conversation and missing no-disturb info both count as notifications allowed.
        return ext != null && ext.isNoDisturb();
    }

    /** When the conversation was pinned, 0 when it is not. */
    public static long getTopTime(IConversation conversation) {
        IConversationExt_Up up = conversation == null ? null : conversation.getExtraInfo(IConversationExt_Up.class);
        return up == null ? 0 : up.getUpTime();
    }

    /** A public account's conversation pinned by the account (its end time), 0 otherwise. */
    public static long getPspMessageTopTime(IConversation conversation) {
        // Only conversations whose chatter URI maps to PUBLIC_NUMBER carry this pin. Every other
        // conversation, and null, gives 0.
        if (conversation == null || MessageEntity.getType(conversation.getChatterURI(), isGroupConversation(conversation))
                != MessageEntity.PUBLIC_NUMBER) {
            return 0;
        }
        IConversationExt_EndTime end = conversation.getExtraInfo(IConversationExt_EndTime.class);
        return end == null ? 0 : end.getEndTime();
    }

    /** Pins (now) or unpins the conversation. */
    public static void switchTopTime(IConversation conversation, boolean top) {
        IConversationExt_Up up = conversation.getExtraInfo(IConversationExt_Up.class);
        if (up != null) {
            // Pinning stores the current time, so the most recently pinned conversation has the
            // largest value. Unpinning stores 0, the same value getTopTime reports when there is
            // no pin info. The value is saved to the conversation afterward. A conversation
            // without this extra info is left unchanged.
            up.setUpTime(top ? System.currentTimeMillis() : 0);
            conversation.saveOrUpdateExtraInfo(up);
        }
    }
}
