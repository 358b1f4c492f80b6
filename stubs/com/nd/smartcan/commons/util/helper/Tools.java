package com.nd.smartcan.commons.util.helper;

import android.content.Context;

/**
 * Stand-in for the host's display helpers.
 */
public final class Tools {

    private Tools() {
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Pixels to density-independent pixels on this screen. */
    public static int pxToDip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
