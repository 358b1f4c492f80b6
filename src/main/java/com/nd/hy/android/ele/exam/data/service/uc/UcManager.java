package com.nd.hy.android.ele.exam.data.service.uc;

import com.nd.smartcan.accountclient.UCManager;

/** The signed-in user as the exam libraries name it. */
public final class UcManager {
    private UcManager() {
    }

    /** The signed-in user's id, "0" when nobody is signed in. */
    public static String getUserId() {
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getUserIdLong() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
