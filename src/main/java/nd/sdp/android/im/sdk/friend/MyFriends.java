package nd.sdp.android.im.sdk.friend;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** The user's friends, friend groups, friend requests and blacklist, on the friend service. */
public interface MyFriends {
    Friend getFriend(String uri);

    /** The friends of a friend group (all groups when groupId < 0), a page of them (all when size < 0). */
    FriendList getFriendListByPage(long groupId, int offset, int size) throws Exception;

    void addFriend(FriendRequest request) throws Exception;

    void deleteFriend(String uri) throws Exception;

    List<FriendGroup> getFriendGroups() throws Exception;

    FriendGroup createFriendGroup(String name) throws Exception;

    void renameFriendGroup(long groupId, String name) throws Exception;

    void deleteFriendGroup(long groupId) throws Exception;

    List<FriendRequest> getAllFriendRequestListLocal();

    /** Fetches the requests to the user from the friend service (and keeps them on the device). */
    List<FriendRequest> getFriendRequestList() throws Exception;

    boolean acceptFriend(String uri, long friendGroupId) throws Exception;

    boolean rejectFriend(String uri) throws Exception;

    boolean deleteFriendRequest(String uri) throws Exception;

    void addFriendRequestChangedObserver(IFriendRequestChangedObserver observer);

    void removeFriendRequestChangedObserver(IFriendRequestChangedObserver observer);

    /** A page of the blocked uris from the service (all when size < 0); the last known ones when it can't be reached. */
    List<String> getBlackListByPage(int offset, int size);

    /** Blocks the user; true when done. */
    boolean addBlackList(String uri) throws Exception;

    boolean removeBlackList(String uri) throws Exception;

    void addBlackListChangedObserver(IBlackListChangedObserver observer);

    void removeBlackListChangedObserver(IBlackListChangedObserver observer);

    /** The organisation whose add-friend policy applies. */
    long getOrgId();

    /** 1 when people of the organisation may add each other freely. */
    int getOrgAddFriendPolicy();
}
