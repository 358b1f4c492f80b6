package com.nd.sdp.android.common.res;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/** Stand-in for the host's theme helper. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static Context getThemedContext(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    public static LayoutInflater getThemedInflater(Context context, int themeResId) {
        return LayoutInflater.from(getThemedContext(context, themeResId));
    }
}
