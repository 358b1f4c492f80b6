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

    /** The resource the context's theme gives the attribute, or 0. */
    public static int getAttrResourceId(Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static LayoutInflater getThemedInflater(Context context, int themeResId) {
        return LayoutInflater.from(getThemedContext(context, themeResId));
    }
}
