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
}
