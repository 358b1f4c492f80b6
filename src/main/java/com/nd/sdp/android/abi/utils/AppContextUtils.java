/*
 * Keeps one application Context in a static field; init must run before getContext, which returns
 * null until then.
 */
package com.nd.sdp.android.abi.utils;

import android.content.Context;

/**
 * 目的:提供全局的 application context
 */

public class AppContextUtils {
    /** 全局的 application context*/
    private static Context mContext;

    public static synchronized Context getContext() {
        return mContext;
    }

    public static void init(Context context) {
        AppContextUtils.mContext = context.getApplicationContext();
    }

}
