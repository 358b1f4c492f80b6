package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

public class TitleMenu_AddFrnd {
}
