/*
 * Offered only when the row wraps a conversation. The click builds RecentConversationMenu_Up for
 * that row and runs it through the base class.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import com.nd.module_im.im.bean.RecentConversation;

/** "Pin" / "Unpin" of a conversation. */
public class FirstDefaultMenuItem extends DefaultMenuItem {
    @Override
    public boolean isEnable(RecentConversation conversation) {
        return conversation.getConversation() != null;
    }

    @Override
    protected IRecentConversationLongClickMenu menu(RecentConversation conversation) {
        return new RecentConversationMenu_Up(conversation);
    }
}
