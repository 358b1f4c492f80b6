package com.nd.module_im;

import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user as the IM screens name it. */
public final class CurrentUser {

    private CurrentUser() {
    }

    /** The user's id (also the user's IM uri), or "" when nobody is signed in. */
    public static String getUserId() {
        com.nd.smartcan.accountclient.CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
