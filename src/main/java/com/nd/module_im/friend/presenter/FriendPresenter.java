package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** Sends a friend request. */
public interface FriendPresenter {

    void addFriend(FriendRequest request);

    /** Stops telling the view. */
    void release();

    /** The result, on the main thread. */
    interface AddFriendView {
        default void onAddFriendSuccess() {
            onFriendAddSuccess();
        }

        default void onAddFriendFailed(Throwable e) {
            onFriendAddFailed(e);
        }

        /** The same events under the names the user search screens use. */
        default void onFriendAddSuccess() {
        }

        default void onFriendAddFailed(Throwable e) {
        }
    }
}
