/*
 * Offered only when the row wraps a conversation. Each click builds a RecentConversationMenu_Del
 * for the row and runs it through the base class.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import com.nd.module_im.im.bean.RecentConversation;

/** "Delete" a conversation and its messages. */
public class FourthDefaultMenuItem extends DefaultMenuItem {
    @Override
    public boolean isEnable(RecentConversation conversation) {
        return conversation.getConversation() != null;
    }

    @Override
    protected IRecentConversationLongClickMenu menu(RecentConversation conversation) {
        return new RecentConversationMenu_Del(conversation);
    }
}
