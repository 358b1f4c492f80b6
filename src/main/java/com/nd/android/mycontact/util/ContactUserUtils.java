package com.nd.android.mycontact.util;

import com.nd.smartcan.accountclient.core.User;

/** Names of contacts as the contacts tree shows them. */
public final class ContactUserUtils {

    private ContactUserUtils() {
    }

    public static String getDisplayName(User user) {
        return com.nd.android.mycontact.common.UserHelper.getUserDisplayName(user);
    }
}
