package com.nd.hy.android.sdp.qa.view.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user, as the Q&A screens compare it with authors. */
public final class UCManagerUtil {
    private UCManagerUtil() {
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** The user's id as text, or "" when nobody is signed in. */
    public static String getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : String.valueOf(UCManager.getInstance().getCurrentUserId());
    }
}
