/*
 * Answers device questions from system services. The network check is false when the connectivity
 * service or an active network is missing, or when the active network is not connected.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Facts about the device. */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    /** Whether a network is connected. */
    public static boolean networkStatusOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
