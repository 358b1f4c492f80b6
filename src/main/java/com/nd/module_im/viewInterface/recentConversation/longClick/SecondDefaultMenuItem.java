/*
 * Offered only when the row has a conversation and its unread count is above zero, so a row with 0
 * unread messages shows no entry. The click runs RecentConversationMenu_Read.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import com.nd.module_im.im.bean.RecentConversation;

/** "Mark as read", for a conversation with unread messages. */
public class SecondDefaultMenuItem extends DefaultMenuItem {
    @Override
    public boolean isEnable(RecentConversation conversation) {
        return conversation.getConversation() != null && conversation.getUnreadCount() > 0;
    }

    @Override
    protected IRecentConversationLongClickMenu menu(RecentConversation conversation) {
        return new RecentConversationMenu_Read(conversation);
    }
}
