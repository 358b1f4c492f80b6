/*
 * Asks ConnectivityManager for the active network and maps it to one of the transport's two
 * network kinds.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

/** The kind of network the device is on, or null when it has none. */
public final class TransportNetWorkUtils {

    private TransportNetWorkUtils() {
    }

    public static IMNetwokType getCurrentNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? IMNetwokType.WIFI : IMNetwokType.MOBILE;
    }
}
