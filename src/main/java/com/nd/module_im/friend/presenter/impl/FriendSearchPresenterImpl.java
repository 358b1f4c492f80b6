/*
 * Each search loads the whole friend list in the background and keeps the friends whose remark,
 * nick name or user id contains the key, comparing lowercased strings. A counter stamps each
 * search so that callbacks from older searches are ignored, and destroy cuts the callback off.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.FriendSearchPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendList;

/**
 * Searches the friends (remark, nick name or uid, ignoring case); only the result of the newest
 * search is shown.
 */
public class FriendSearchPresenterImpl implements FriendSearchPresenter {

    private FriendSearchPresenterCallback callback;
    /**
     * Raised once per search call, and a result is shown only if its stamp still equals this
     * value; with searches "a" then "ab", only the "ab" result reaches the callback, even if "a"
     * finishes last.
     */
    private int generation;

    public FriendSearchPresenterImpl(FriendSearchPresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void search(final String key) {
        final int mine = ++generation;
        new RequestCommand<List<Friend>>() {
            @Override
            public List<Friend> execute() throws Exception {
                FriendList all = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1);
                List<Friend> found = new ArrayList<Friend>();
                // The key is lowercased once here and each field is lowercased in contains, both
                // with the default locale, so a key "Li" matches a nick name "alice".
                String k = key.toLowerCase(Locale.getDefault());
                if (all != null && all.getList() != null) {
                    for (Friend f : all.getList()) {
                        if (contains(f.getRemarkName(), k) || contains(f.getNickName(), k)
                                || contains(f.getUserId(), k)) {
                            found.add(f);
                        }
                    }
                }
                return found;
            }
        }.post(new CommandCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> result) {
                if (callback != null && mine == generation) {
                    callback.showFriends(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (callback != null && mine == generation) {
                    // A failure is reported as null rather than as an empty list, so the callback
                    // can tell "no match" from "search failed".
                    callback.showFriends(null);
                }
            }
        });
    }

    private static boolean contains(String text, String key) {
        // A null field never matches, and an empty key matches every non-null field, since every
        // string contains the empty string.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }

    @Override
    public void destroy() {
        callback = null;
    }
}
