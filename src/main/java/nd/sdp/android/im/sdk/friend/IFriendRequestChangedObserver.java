/*
 * Callbacks for changes to the friend requests the user received: a full reload, a removal by uri,
 * a new arrival and a change of state.
 */
package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** Hears the friend requests the user received. */
public interface IFriendRequestChangedObserver {
    void onInitFriendRequest();

    void onRemoveFriendRequest(String uri);

    void onReceiveFriendRequest(FriendRequest request);

    void onFriendRequestStateChanged(FriendRequest request);
}
