/*
 * Gets a user's display name without blocking the caller. A memory-cache hit returns the name at
 * once. Otherwise the uid is returned as text, and a background lookup later passes the name to
 * the callback on the UI thread. The callback runs only for a user that is found.
 */
package com.nd.android.u.tast.lottery.util;

import android.os.AsyncTask;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A user's shown name: at once from the cache, else the uid for now and the name to the callback
 * once read.
 */
public final class UserNameFetcher {

    public interface NameCallback {
        void afterFetchName(String name, long uid, long id);
    }

    private static final UserNameFetcher sInstance = new UserNameFetcher();

    private UserNameFetcher() {
    }

    public static UserNameFetcher getInstance() {
        return sInstance;
    }

    public String fetchUserName(final long uid, final long id, final NameCallback callback) {
        User cached = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        // On a cache hit the name is returned directly and the callback is never called.
        if (cached != null) {
            return UserHelper.getUserDisplayName(cached);
        }
        // The thread-pool executor lets several lookups run at the same time instead of one after
        // another.
        new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... params) {
                try {
                    return UCUserCacheManager.getInstance().userInfoSyncWithUid(uid);
                } catch (DaoException e) {
                    // A failed lookup yields null, so no callback comes and the caller keeps
                    // showing the uid.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(User user) {
                if (user != null) {
                    // uid and id are passed back unchanged so the caller can tell which row or
                    // item the name belongs to.
                    callback.afterFetchName(UserHelper.getUserDisplayName(user), uid, id);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The uid is the shown text until the callback brings the name.
        return String.valueOf(uid);
    }
}
