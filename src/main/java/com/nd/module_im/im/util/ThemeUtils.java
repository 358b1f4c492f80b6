package com.nd.module_im.im.util;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/** Inflating with the module's theme. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static LayoutInflater getThemedInflater(Context context, int theme) {
        return LayoutInflater.from(new ContextThemeWrapper(context, theme));
    }

    /** The resource the context's theme gives the attribute, or 0. */
    public static int getAttrResourceId(Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
