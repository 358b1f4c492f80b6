package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** What the friend request list asks of its presenter. */
public interface FriendRequestsPresenter {

    void acceptFriendRequest(FriendRequest friendRequest);

    void refuseFriendRequest(FriendRequest friendRequest);

    void deleteFriendRequest(FriendRequest friendRequest);
}
