package com.nd.android.backpacksystem.sdk.contants;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The backpack's session values: the signed-in user and the flowers left as last read.
 */
public final class GlobalSetting {

    /** The flowers the current user has left, as last read or saved; 0 when not known. */
    public static int flowerLeft;

    private GlobalSetting() {
    }

    /** The signed-in user's uid, or 0. */
    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
