package com.nd.android.lottery.sdk.common;

import android.text.TextUtils;

/**
 * The lottery server's address: the one the component properties give (lottery_url), else the
 * default one.
 */
public final class LotterySdkConfig {

    public static final String DEFAULT_URL = "http://lottery.example/v0.2";

    private static String sUrl;

    private LotterySdkConfig() {
    }

    /** A null or empty address keeps the default. */
    public static void setEnvironment(String url) {
        if (!TextUtils.isEmpty(url)) {
            sUrl = url;
        }
    }

    public static String getEnvironmentUrl() {
        return TextUtils.isEmpty(sUrl) ? DEFAULT_URL : sUrl;
    }
}
