package com.nd.module_im.viewInterface.recentConversation.longClick;

public class ThirdDefaultMenuItem {
}
