package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** Sends a friend request. */
public interface FriendPresenter {

    void addFriend(FriendRequest request);

    /** Stops telling the view. */
    void release();

    /** The result, on the main thread. */
    interface AddFriendView {
        void onAddFriendSuccess();

        void onAddFriendFailed(Throwable e);
    }
}
