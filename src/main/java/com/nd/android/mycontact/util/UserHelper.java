package com.nd.android.mycontact.util;

import com.nd.smartcan.accountclient.core.User;

/** How the contacts tree shows a user (same rule as the common helper). */
public final class UserHelper {

    private UserHelper() {
    }

    public static String getDisplayName(User user) {
        return com.nd.android.mycontact.common.UserHelper.getUserDisplayName(user);
    }
}
