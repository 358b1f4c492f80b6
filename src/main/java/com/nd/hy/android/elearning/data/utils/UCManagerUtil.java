package com.nd.hy.android.elearning.data.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user as the e-learning screens and requests name it. */
public final class UCManagerUtil {
    private UCManagerUtil() {
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** The user's id as text, or "" when nobody is signed in. */
    public static String getUserId() {
        return isUserLogin() ? String.valueOf(UCManager.getInstance().getCurrentUserId()) : "";
    }

    public static String getNickName() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null || user.getUser() == null ? "" : user.getUser().getNickName();
    }

    /** The address of the user's avatar, or "" when nobody is signed in. */
    public static String getUserAvatar() {
        return isUserLogin() ? UCManager.getInstance().getAvatarWithUid(UCManager.getInstance().getCurrentUserId(), null, 80) : "";
    }
}
