package com.nd.module_im;

import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user's IM identity. */
public final class ImCurrentUser {

    private ImCurrentUser() {
    }

    /** 0 when nobody is signed in. */
    public static long getUid() {
        com.nd.smartcan.accountclient.CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }

    /** The user's IM uri (the uid in text). */
    public static String getUri() {
        return String.valueOf(getUid());
    }
}
