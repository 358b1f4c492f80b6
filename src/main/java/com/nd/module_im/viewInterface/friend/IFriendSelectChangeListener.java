package com.nd.module_im.viewInterface.friend;

import java.util.Collection;

import nd.sdp.android.im.sdk.friend.Friend;

/** Told when the user picks or unpicks a friend; gets all picked friends and the one changed. */
public interface IFriendSelectChangeListener {

    void OnFriendSelectAdded(Collection<Friend> selectedFriends, Friend friend);

    void OnFriendSelectDeleted(Collection<Friend> selectedFriends, Friend friend);
}
