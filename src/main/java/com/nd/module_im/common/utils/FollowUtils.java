package com.nd.module_im.common.utils;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;

/** Whether the user follows a public account. */
public final class FollowUtils {
    private FollowUtils() {
    }

    public static boolean isFollowed(long pspId) {
        return MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId) != null;
    }
}
