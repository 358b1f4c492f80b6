package com.nd.module_im.im.viewmodel;

public interface IRecentConversation {
}
