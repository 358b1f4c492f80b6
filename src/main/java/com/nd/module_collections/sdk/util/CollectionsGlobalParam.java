/*
 * Keeps two static values shared across the collections module: a uri string that, when null or
 * empty, is filled with the current user's uid taken from UCManager, and an Android Context that
 * callers set and read.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 收藏全局参数
 */
public class CollectionsGlobalParam {
    private static String uri;
    private static Context context;

    public static void setUri(String _uri) {
        uri = _uri;
    }

    public static String getUri() {
        // A null or empty uri is replaced by the uid as text and stored, so later calls skip the
        // lookup until setUri stores another value.
        if (TextUtils.isEmpty(uri)) {
            uri = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return uri;
    }

    public static void setContext(Context _cx) {
        context = _cx;
    }


    public static Context getContext() {
        return context;
    }
}
