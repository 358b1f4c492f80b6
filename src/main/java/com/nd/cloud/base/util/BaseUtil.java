package com.nd.cloud.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.util.Calendar;

/**
 * Small shared helpers: network state, sleeping, closing, density and years.
 */
public class BaseUtil {

    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sleeps, returning early when interrupted. */
    public static void sleepSilently(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void closeSilently(Closeable closeable) {
        IoUtils.close(closeable);
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Years from the given year to this one. */
    public static int yearDiffNow(int year) {
        return Calendar.getInstance().get(Calendar.YEAR) - year;
    }
}
