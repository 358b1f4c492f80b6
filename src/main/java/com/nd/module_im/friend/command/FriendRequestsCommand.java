/*
 * Copies the friend service's request list into a new list and reverses that copy, so the caller
 * gets the service's last entry first.
 */
package com.nd.module_im.friend.command;

import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/** Fetches the friend requests to the user from the friend service, newest first. */
public class FriendRequestsCommand extends RequestCommand<List<FriendRequest>> {

    @Override
    public List<FriendRequest> execute() throws Exception {
        List<FriendRequest> requests = new ArrayList<FriendRequest>(
                _IMManager.instance.getMyFriends().getFriendRequestList());
        // Reversing the copy, not the service's own list, leaves the service's order untouched.
        Collections.reverse(requests);
        return requests;
    }
}
