/*
 * Adapts a three-method callback to the OnActionListener of FriendRequestsAdapter. Accept and
 * refuse pass straight through, and a long press becomes deleteRequest, with no confirmation step
 * in this class.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * The friend request rows for {@link com.nd.module_im.friend.view.FriendRequestsView}: the
 * buttons accept or refuse, a long press asks to delete.
 */
public class FriendRequestAdapter extends FriendRequestsAdapter {

    public interface FriendRequestAdapterCallback {
        void acceptRequest(FriendRequest friendRequest);

        void refuseRequest(FriendRequest friendRequest);

        void deleteRequest(FriendRequest friendRequest);
    }

    /**
     * The anonymous listener holds on to callback and calls it on each action, so callback must
     * not be null.
     */
    public FriendRequestAdapter(Context context, final FriendRequestAdapterCallback callback) {
        super(context, new OnActionListener() {
            @Override
            public void onAccept(FriendRequest friend) {
                callback.acceptRequest(friend);
            }

            @Override
            public void onRefuse(FriendRequest friend) {
                callback.refuseRequest(friend);
            }

            @Override
            public void onLongClick(FriendRequest friend) {
                callback.deleteRequest(friend);
            }
        });
    }
}
