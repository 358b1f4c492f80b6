/*
 * Holds two process-wide static values for the SDK: a Context that the caller sets and a user id
 * string. getUri falls back to the uid of UCManager's current user when no value has been set,
 * caches that value, and never returns null.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public final class NetDiskSdkGlobalParam {

    private static String uri;
    private static Context context;

    public static void setUri(String uri) {
        NetDiskSdkGlobalParam.uri = uri;
    }

    public static String getUri() {
        if (TextUtils.isEmpty(uri)) {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                User user = currentUser.getUser();
                if (user != null) {
                    // The uid is cached in the static field, so later calls skip the account
                    // lookup until setUri replaces it; a uid of 12345 becomes "12345".
                    uri = user.getUid() + "";
                }
            }
        }
        // With nothing set and no current user, an empty string is stored; since it is empty, the
        // next call tries the lookup again.
        if (uri == null) {
            uri = "";
        }
        return uri;
    }

    public static void setContext(Context context) {
        NetDiskSdkGlobalParam.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
