package com.nd.module_im.contactCache.impl;

import android.text.TextUtils;

import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.smartcan.accountclient.core.User;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/** A person's name: the remark the user gave a friend, else the nickname, else the uid. */
public class UserDisplayNameImpl implements IContactDisplayName<User> {
    @Override
    public CharSequence getDisplayName(User user) {
        String uid = String.valueOf(user.getUid());
        Friend friend = _IMManager.instance.getMyFriends().getFriend(uid);
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            return friend.getRemarkName();
        }
        return TextUtils.isEmpty(user.getNickName()) ? uid : user.getNickName();
    }
}
