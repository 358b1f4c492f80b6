package com.nd.module_im.friend.presenter.impl;

/** The friend request sender of the user search screens. */
public class FriendPresenterImpl extends AddFriendPresenter {

    public FriendPresenterImpl(AddFriendView view) {
        super(view);
    }
}
