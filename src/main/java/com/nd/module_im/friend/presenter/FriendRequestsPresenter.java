package com.nd.module_im.friend.presenter;

public class FriendRequestsPresenter {
}
