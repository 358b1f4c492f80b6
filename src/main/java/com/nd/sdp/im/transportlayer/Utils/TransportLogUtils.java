package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

/** The transport's log. */
public final class TransportLogUtils {
    private static final String TAG = "IMTransport";

    private TransportLogUtils() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }

    public static void I(String msg) {
        Log.i(TAG, msg);
    }

    public static void TestE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Both Upload methods write to the device log like the others, at error and warning level.
     */
    public static void UploadLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void UploadLogW(String tag, String msg) {
        Log.w(tag, msg);
    }
}
