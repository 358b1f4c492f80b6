package com.nd.android.backpacksystem.sdk.contants;

import android.text.TextUtils;

/**
 * The backpack server's address: the one the component properties give (backpack_url), else the
 * default one.
 */
public final class BackpackSdkConfig {

    public static final String DEFAULT_URL = "http://backpack.example/v0.1";

    private static String sUrl;

    private BackpackSdkConfig() {
    }

    /** A null or empty address keeps the default; a trailing "/" is dropped. */
    public static void setEnvironment(String url) {
        if (!TextUtils.isEmpty(url)) {
            sUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }
    }

    public static String getEnvironmentUrl() {
        return TextUtils.isEmpty(sUrl) ? DEFAULT_URL : sUrl;
    }
}
