package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** Friend requests to the user: load, accept, refuse, delete, and follow their changes. */
public interface IFriendRequestsPresenter extends FriendRequestsPresenter {

    void getFriendRequestList();

    /** The requests kept on the device, newest first; null when there are none. */
    List<FriendRequest> getFriendRequestListLocal();

    void release();

    void addFriendRequestObsever();

    void removeFriendRequestObserver();

    /** Results and changes, on the main thread. */
    interface View {
        void getFriendRequestsSuccess(List<FriendRequest> requests);

        void getFriendRequestsFail(Exception e);

        void acceptFriendRequestSuccess(FriendRequest request);

        void refuseFriendRequestSuccess(FriendRequest request);

        void friendRequestFail(Exception e);

        void deleteFriendRequestSuccess(FriendRequest request);

        void deleteFriendRequestFail(Exception e);

        void onFriendRequestInit();

        void onRemoveFriendRequest(String uri);

        void onReceiveFriendRequest(FriendRequest request);

        void onFriendRequestStateChanged(FriendRequest request);
    }
}
