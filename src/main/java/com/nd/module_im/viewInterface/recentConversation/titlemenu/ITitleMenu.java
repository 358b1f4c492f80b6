package com.nd.module_im.viewInterface.recentConversation.titlemenu;

public interface ITitleMenu {
}
