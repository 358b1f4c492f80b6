package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/** Finds the user's friends whose name contains a key. */
public interface FriendSearchPresenter {

    void search(String key);

    void destroy();

    /** The found friends, on the main thread. */
    interface FriendSearchPresenterCallback {
        void showFriends(List<Friend> friends);
    }
}
