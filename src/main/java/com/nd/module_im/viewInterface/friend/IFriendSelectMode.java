package com.nd.module_im.viewInterface.friend;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/** A friend list in which friends are picked. */
public interface IFriendSelectMode {

    /**
     * @param fixedFriends    uris shown as picked that cannot be changed
     * @param selectedFriends friends picked at the start
     * @param listener        told of each change
     */
    void initSelectMode(List<String> fixedFriends, List<Friend> selectedFriends, IFriendSelectChangeListener listener);

    /** Friends picked elsewhere (e.g. the bottom bar) to show as picked. */
    void onFriendAdded(List<Friend> addedFriends);

    /** Friends unpicked elsewhere. */
    void onFriendDeleted(List<Friend> deletedFriends);
}
