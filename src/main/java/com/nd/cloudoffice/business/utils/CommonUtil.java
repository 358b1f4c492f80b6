package com.nd.cloudoffice.business.utils;

import android.content.Context;

/** Small text and size helpers. */
public class CommonUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The text, or "" for none. */
    public static String getEmptyStr(String s) {
        return s == null ? "" : s;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
