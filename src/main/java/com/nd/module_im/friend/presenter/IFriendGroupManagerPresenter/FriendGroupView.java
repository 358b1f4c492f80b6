package com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;

public interface FriendGroupView {
}
