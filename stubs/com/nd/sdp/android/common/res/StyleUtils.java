package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the common resource library's theme helpers.
 */
public final class StyleUtils {

    private StyleUtils() {
    }

    /** The context with the theme laid over it. */
    public static Context getThemeContext(Context context, int themeResId) {
        return new android.view.ContextThemeWrapper(context, themeResId);
    }

    /** An inflater whose views take the theme. */
    public static android.view.LayoutInflater getThemeInflater(Context context, int themeResId) {
        return android.view.LayoutInflater.from(getThemeContext(context, themeResId));
    }

    /** The activity a (theme-)wrapped context stands for, or null when there is none. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
