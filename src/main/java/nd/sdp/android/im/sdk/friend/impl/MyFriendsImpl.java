/*
 * Talks to the friend service for the signed-in user through REST calls built on FRIEND_URL, and
 * keeps the last fetched friends, received requests and blocked uris in memory for quick reads. A
 * single shared instance serves all callers. Most methods call the service on the caller's thread
 * and update the cache only after the call returns without an exception. Request observers are
 * told on the main thread and blacklist observers on the caller's thread, while initFriends fills
 * the caches and the organisation policy in the background.
 */
package nd.sdp.android.im.sdk.friend.impl;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendList;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendRequestChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;

/** The friend service (FRIEND_URL) for the signed-in user, with the friends and requests last fetched. */
public final class MyFriendsImpl implements MyFriends {

    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();

    /**
     * Friends keyed by uri. The whole map is cleared only by a full fetch of all groups;
     * deleteFriend removes single entries.
     */
    private final Map<String, Friend> mFriends = new ConcurrentHashMap<String, Friend>();
    /**
     * Received requests from the last fetch; answering a request changes its state in place.
     */
    private final List<FriendRequest> mRequests = new CopyOnWriteArrayList<FriendRequest>();
    private final List<IFriendRequestChangedObserver> mRequestObservers = new CopyOnWriteArrayList<IFriendRequestChangedObserver>();
    private final List<IBlackListChangedObserver> mBlackListObservers = new CopyOnWriteArrayList<IBlackListChangedObserver>();
    /** The blocked uris last known. */
    private final List<String> mBlackList = new ArrayList<String>();
    /**
     * Written by initFriends's background thread and read by any thread, hence volatile; both stay
     * 0 until the policies fetch succeeds.
     */
    private volatile long mOrgId;
    private volatile int mOrgPolicy;

    private MyFriendsImpl() {
    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the current environment's friend base, so the SDK's init must have set the env config
     * before any call.
     */
    private static String url(String path) {
        return IMSDKGlobalVariable.getEnvConfig().FRIEND_URL() + path;
    }

    /**
     * Parses a paged answer and converts its items array into a list of the given type. A missing
     * items gives an empty list, and a JSON read error is rethrown as a ResourceException.
     */
    private static <T> List<T> items(String json, Class<T> type) throws ResourceException {
        try {
            Map<?, ?> page = ClientResource.getObjectMapper().readValue(json, Map.class);
            Object items = page.get("items");
            JavaType listType = ClientResource.getObjectMapper().getTypeFactory().constructCollectionType(List.class, type);
            return ClientResource.getObjectMapper().convertValue(items == null ? Collections.emptyList() : items, listType);
        } catch (java.io.IOException e) {
            throw new ResourceException(e);
        }
    }

    /** Fetches the friends, the requests and the organisation's policy (after sign-in), off the caller's thread. */
    public void initFriends() {
        // Runs on a new thread because every step is a blocking network call. The steps run in
        // order and the first failure skips the rest; for example, a failed friend fetch leaves
        // the requests and the policy untouched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Group -1, offset 0 and size -1 form the full fetch, which also replaces the
                    // friend cache.
                    getFriendListByPage(-1, 0, -1);
                    refreshRequests();
                    Map<?, ?> policy = new ClientResource(url("/policies")).get(Map.class);
                    // The values may arrive as numbers or numeric strings; String.valueOf followed
                    // by a parse accepts both, and anything else throws and ends the sync.
                    mOrgId = Long.parseLong(String.valueOf(policy.get("org_id")));
                    mOrgPolicy = Integer.parseInt(String.valueOf(policy.get("add_friend_policy")));
                } catch (Exception e) {
                    // the friends stay as last fetched
                }
            }
        }, "friend-sync").start();
    }

    private void refreshRequests() throws ResourceException {
        // The cache is cleared and refilled only after the fetch and parse succeed; a failure
        // keeps the old requests.
        List<FriendRequest> requests = items(new ClientResource(url("/friends/requests")).get(), FriendRequest.class);
        mRequests.clear();
        mRequests.addAll(requests);
        // Observers are only told to reload; they read the list through
        // getAllFriendRequestListLocal.
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IFriendRequestChangedObserver o : mRequestObservers) {
                    o.onInitFriendRequest();
                }
            }
        });
    }

    /** The request observers are screens: they hear of changes on the main thread. */
    private static void onMain(Runnable r) {
        // Each call makes a Handler on the main looper, and the runnable runs later, after the
        // calling method has returned.
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public Friend getFriend(String uri) {
        return uri == null ? null : mFriends.get(uri);
    }

    @Override
    public FriendList getFriendListByPage(long groupId, int offset, int size) throws Exception {
        ClientResource cr = new ClientResource(url("/friends?friend_group_id=${group}&offset=${offset}&limit=${limit}"));
        if (groupId >= 0) {
            cr.bindArgument("group", groupId);
        }
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", size);
        List<Friend> friends = items(cr.get(), Friend.class);
        // Only the full fetch (all groups, from 0, no limit) clears the cache first, so friends
        // deleted on the server disappear; a partial page only adds or overwrites entries by uri.
        if (groupId < 0 && offset == 0 && size < 0) {
            mFriends.clear();
        }
        for (Friend f : friends) {
            mFriends.put(f.getUri(), f);
        }
        return new FriendList(friends);
    }

    @Override
    public void addFriend(FriendRequest request) throws Exception {
        post(url("/friends/requests"), request);
    }

    @Override
    public void deleteFriend(String uri) throws Exception {
        // The local entry is removed only after the service accepts the delete; an exception
        // leaves it in place.
        new ClientResource(url("/friends/" + uri)).delete();
        mFriends.remove(uri);
    }

    @Override
    public List<FriendGroup> getFriendGroups() throws Exception {
        return items(new ClientResource(url("/friend_groups")).get(), FriendGroup.class);
    }

    @Override
    public FriendGroup createFriendGroup(String name) throws Exception {
        return new ClientResource(url("/friend_groups")).post(Collections.singletonMap("name", name), FriendGroup.class);
    }

    @Override
    public void renameFriendGroup(long groupId, String name) throws Exception {
        new ClientResource(url("/friend_groups/" + groupId)).put(Collections.singletonMap("name", name), FriendGroup.class);
    }

    @Override
    public void deleteFriendGroup(long groupId) throws Exception {
        new ClientResource(url("/friend_groups/" + groupId)).delete();
    }

    @Override
    public List<FriendRequest> getFriendRequestList() throws Exception {
        refreshRequests();
        return getAllFriendRequestListLocal();
    }

    @Override
    public List<FriendRequest> getAllFriendRequestListLocal() {
        // Returns a new list, so callers can change it without touching the cache, although the
        // request objects in it are shared.
        return new ArrayList<FriendRequest>(mRequests);
    }

    private FriendRequest request(String uri) {
        for (FriendRequest r : mRequests) {
            // Matches on uri and returns the first match, so if uris repeat only the earliest is
            // ever found.
            if (r.uri != null && r.uri.equals(uri)) {
                return r;
            }
        }
        return null;
    }

    /** Answers the request; its state becomes 0 (accepted) or 1 (refused), as the request list shows. */
    private boolean answer(String uri, String action, long friendGroupId, int state) throws Exception {
        // The body names the friend group the new friend goes into; rejectFriend sends 0.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("friend_group_id", friendGroupId);
        post(url("/friends/requests/" + uri + "/actions/" + action), body);
        // A request that is not in the cache is still answered on the server; only the observers
        // go untold.
        final FriendRequest r = request(uri);
        if (r != null) {
            // The state is set on the cached object itself, so copies already returned by
            // getAllFriendRequestListLocal see it too.
            r.state = state;
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (IFriendRequestChangedObserver o : mRequestObservers) {
                        o.onFriendRequestStateChanged(r);
                    }
                }
            });
        }
        // After an accept, all friends are fetched again so that getFriend finds the new friend;
        // if that fetch throws, the exception reaches the caller even though the accept already
        // went through.
        if (state == 0) {
            getFriendListByPage(-1, 0, -1);
        }
        // Every normal return gives true; failures come as exceptions.
        return true;
    }

    @Override
    public boolean acceptFriend(String uri, long friendGroupId) throws Exception {
        return answer(uri, "accept", friendGroupId, 0);
    }

    @Override
    public boolean rejectFriend(String uri) throws Exception {
        return answer(uri, "reject", 0, 1);
    }

    @Override
    public boolean deleteFriendRequest(String uri) throws Exception {
        new ClientResource(url("/friends/requests/" + uri)).delete();
        FriendRequest r = request(uri);
        if (r != null) {
            mRequests.remove(r);
        }
        // Observers hear of the removal even when the uri was not in the cache.
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IFriendRequestChangedObserver o : mRequestObservers) {
                    o.onRemoveFriendRequest(uri);
                }
            }
        });
        return true;
    }

    @Override
    public void addFriendRequestChangedObserver(IFriendRequestChangedObserver observer) {
        // Registering the same observer twice has no effect.
        if (!mRequestObservers.contains(observer)) {
            mRequestObservers.add(observer);
        }
    }

    @Override
    public void removeFriendRequestChangedObserver(IFriendRequestChangedObserver observer) {
        mRequestObservers.remove(observer);
    }

    @Override
    public List<String> getBlackListByPage(int offset, int size) {
        // Any exception here, not only a network failure, falls back to the cached list.
        try {
            ClientResource cr = new ClientResource(url("/blacklist?offset=${offset}&limit=${limit}"));
            cr.bindArgument("offset", offset);
            cr.bindArgument("limit", size);
            List<String> page = items(cr.get(), String.class);
            // Only a full fetch (offset 0, size < 0) replaces the cache; other pages leave it
            // alone.
            if (offset == 0 && size < 0) {
                // mBlackList is a plain ArrayList, so every access to it is guarded by its own
                // lock.
                synchronized (mBlackList) {
                    mBlackList.clear();
                    mBlackList.addAll(page);
                }
            }
            return page;
        } catch (Exception e) {
            synchronized (mBlackList) {
                // Clamps the range to the cache: with 5 cached uris, offset 3 and size 4 give from
                // 3 and to min(5, 7) = 5, so 2 uris; offset 9 gives from 5 and an empty list.
                int from = Math.min(offset, mBlackList.size());
                int to = size < 0 ? mBlackList.size() : Math.min(mBlackList.size(), from + size);
                return new ArrayList<String>(mBlackList.subList(from, to));
            }
        }
    }

    @Override
    public boolean addBlackList(String uri) throws Exception {
        // The cache is updated only after the service accepts the block, and the contains check
        // keeps a uri from being listed twice.
        post(url("/blacklist"), Collections.singletonMap("uri", uri));
        synchronized (mBlackList) {
            if (!mBlackList.contains(uri)) {
                mBlackList.add(uri);
            }
        }
        // Observers run on the caller's thread, unlike request observers.
        for (IBlackListChangedObserver o : mBlackListObservers) {
            o.onAddBlackList(uri);
        }
        return true;
    }

    @Override
    public boolean removeBlackList(String uri) throws Exception {
        new ClientResource(url("/blacklist/" + uri)).delete();
        synchronized (mBlackList) {
            mBlackList.remove(uri);
        }
        for (IBlackListChangedObserver o : mBlackListObservers) {
            o.onRemoveBlackList(uri);
        }
        return true;
    }

    @Override
    public void addBlackListChangedObserver(IBlackListChangedObserver observer) {
        if (!mBlackListObservers.contains(observer)) {
            mBlackListObservers.add(observer);
        }
    }

    @Override
    public void removeBlackListChangedObserver(IBlackListChangedObserver observer) {
        mBlackListObservers.remove(observer);
    }

    @Override
    public long getOrgId() {
        // Stays 0 until initFriends has read the policies.
        return mOrgId;
    }

    @Override
    public int getOrgAddFriendPolicy() {
        return mOrgPolicy;
    }

    /** POSTs the body as JSON and gives the answer's text. */
    private static String post(String url, Object body) throws com.nd.smartcan.core.restful.ResourceException {
        ClientResource cr = new ClientResource(url);
        cr.addField(body);
        return cr.post();
    }
}
