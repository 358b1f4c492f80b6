/*
 * Returns the shown name by handing over to the common UserHelper. Its fallback order and its
 * empty result for a null user therefore apply here too.
 */
package com.nd.android.mycontact.util;

import com.nd.smartcan.accountclient.core.User;

/**
 * Contact helpers: a user's shown name.
 */
public final class ContactUserUtils {

    private ContactUserUtils() {
    }

    public static String getDisplayName(User user) {
        return com.nd.android.mycontact.common.UserHelper.getUserDisplayName(user);
    }
}
