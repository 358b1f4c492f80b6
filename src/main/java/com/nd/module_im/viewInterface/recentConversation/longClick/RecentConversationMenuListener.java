package com.nd.module_im.viewInterface.recentConversation.longClick;

import com.nd.module_im.im.bean.RecentConversation;

/** Told after an entry of the conversation menu ran. */
public interface RecentConversationMenuListener {
    void onMenuItemClick(RecentConversation conversation);
}
