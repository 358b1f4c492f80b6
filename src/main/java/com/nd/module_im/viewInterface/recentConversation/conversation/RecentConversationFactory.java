package com.nd.module_im.viewInterface.recentConversation.conversation;

public class RecentConversationFactory {
}
