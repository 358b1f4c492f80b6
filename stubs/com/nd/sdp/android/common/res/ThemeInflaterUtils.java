package com.nd.sdp.android.common.res;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/** Stand-in for the host's themed-inflater helper. */
public final class ThemeInflaterUtils {

    private ThemeInflaterUtils() {
    }

    /** An inflater whose views take the theme's attributes. */
    public static LayoutInflater getLayoutInflater(Context context, int themeResId) {
        return LayoutInflater.from(new ContextThemeWrapper(context, themeResId));
    }
}
