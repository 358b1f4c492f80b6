package com.nd.hy.android.hermes.frame.base;

import android.content.Context;

/** The application's context and resources, as {@link AppContextUtil} holds them. */
public final class AppResources {
    private AppResources() {
    }

    public static Context getContext() {
        return AppContextUtil.getContext();
    }

    public static Context getAppContext() {
        return AppContextUtil.getContext();
    }

    public static String getString(int resId) {
        return AppContextUtil.getString(resId);
    }
}
