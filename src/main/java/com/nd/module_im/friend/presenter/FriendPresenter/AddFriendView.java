package com.nd.module_im.friend.presenter.FriendPresenter;

public interface AddFriendView {
}
