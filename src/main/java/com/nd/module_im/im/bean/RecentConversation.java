package com.nd.module_im.im.bean;

public class RecentConversation {
}
