package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * Stand-in for the host framework's status bar helper: the app's default status bar colour.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setDefaultWindowStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#1E88E5"));
        }
    }
}
