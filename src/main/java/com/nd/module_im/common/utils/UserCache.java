package com.nd.module_im.common.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** People's details from the account service, kept once fetched; listeners hear each fetched person. */
public enum UserCache {
    instance;

    /** Hears a person's details arrive. */
    public interface UserChangeListener {
        void onUserChanged(String uri, User user);
    }

    private final Map<String, User> mUsers = new ConcurrentHashMap<String, User>();
    private final Set<String> mQuerying = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<UserChangeListener> mListeners = new CopyOnWriteArrayList<UserChangeListener>();

    public void addUserChangeListener(UserChangeListener listener) {
        mListeners.add(listener);
    }

    /** The kept person; when not kept, the person is fetched in the background and the listeners told. */
    public User getUser(final String uri) {
        User user = mUsers.get(uri);
        if (user == null && mQuerying.add(uri)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserSync(uri);
                }
            }, "user-cache").start();
        }
        return user;
    }

    /** The person, fetched now when not kept (blocking); null when the service has none. */
    public User getUserSync(String uri) {
        User user = mUsers.get(uri);
        if (user != null) {
            return user;
        }
        mQuerying.add(uri);
        try {
            user = UCManager.getInstance().getUserById(Long.parseLong(uri), null);
            if (user != null) {
                mUsers.put(uri, user);
                for (UserChangeListener l : mListeners) {
                    l.onUserChanged(uri, user);
                }
            }
            return user;
        } catch (Exception e) {
            return null;
        } finally {
            mQuerying.remove(uri);
        }
    }

    public boolean isQuerying(String uri) {
        return mQuerying.contains(uri);
    }
}
