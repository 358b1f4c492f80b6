package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account client's user cache: users read once from the sign-in service are
 * kept by uid.
 */
public final class UCUserCacheManager {
    private static final UCUserCacheManager sInstance = new UCUserCacheManager();
    private final Map<Long, User> mUsers = new ConcurrentHashMap<Long, User>();

    public static UCUserCacheManager getInstance() {
        return sInstance;
    }

    /** The user from the cache, or read from the server (call it off the main thread). */
    public User userInfoSyncWithUid(long uid) throws DaoException {
        User user = mUsers.get(uid);
        if (user == null) {
            user = UCManager.getInstance().getUserById(uid, null);
            mUsers.put(uid, user);
        }
        return user;
    }

    /** The cached user, or null. */
    public User getUserInfoFromCache(long uid) {
        return mUsers.get(uid);
    }

    public User userInfoFromMemoryWithUid(long uid) {
        return mUsers.get(uid);
    }
}
