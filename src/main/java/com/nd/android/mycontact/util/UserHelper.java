package com.nd.android.mycontact.util;

import com.nd.smartcan.accountclient.core.User;

/**
 * How the contact screens show a user: as the organisation tree does.
 */
public final class UserHelper {

    private UserHelper() {
    }

    public static String getDisplayName(User user) {
        return com.nd.android.mycontact.common.UserHelper.getUserDisplayName(user);
    }
}
