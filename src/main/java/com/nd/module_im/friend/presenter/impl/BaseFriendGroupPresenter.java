package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Holds the user's friend groups (mFriendGroupList; change it only while synchronized on it) and
 * loads them from the friend service. The default group (id 0) is named from the resources when
 * the service gives it no name.
 */
public abstract class BaseFriendGroupPresenter {

    protected final List<FriendGroup> mFriendGroupList = new ArrayList<FriendGroup>();
    protected final Resources mResources;
    private volatile boolean released;

    public BaseFriendGroupPresenter(Resources resources) {
        mResources = resources;
    }

    public void release() {
        released = true;
    }

    /** Told on the main thread after a load: error is null on success. */
    protected abstract void onFriendGroupChanged(Throwable error);

    protected void getFriendGroups() {
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                List<FriendGroup> groups = _IMManager.instance.getMyFriends().getFriendGroups();
                synchronized (mFriendGroupList) {
                    mFriendGroupList.clear();
                    if (groups != null) {
                        for (FriendGroup g : groups) {
                            if (g.getFriendGroupId() == 0 && TextUtils.isEmpty(g.getFriendGroupName())
                                    && mResources != null) {
                                g.friendGroupName = mResources.getString(R.string.im_chat_friend_group_default);
                            }
                            mFriendGroupList.add(g);
                        }
                    }
                }
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!released) {
                    onFriendGroupChanged(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (!released) {
                    onFriendGroupChanged(e);
                }
            }
        });
    }
}
