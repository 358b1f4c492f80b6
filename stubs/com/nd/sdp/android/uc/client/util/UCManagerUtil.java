package com.nd.sdp.android.uc.client.util;

import com.nd.smartcan.accountclient.UCManager;

/** Stand-in for the sign-in SDK's helper (not in this project): who is signed in, from the sign-in stand-in. */
public final class UCManagerUtil {
    private UCManagerUtil() {
    }

    public static boolean isUserLogin() {
        return !UCManager.getInstance().isGuest();
    }

    /** The signed-in user's id, 0 for nobody. */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
