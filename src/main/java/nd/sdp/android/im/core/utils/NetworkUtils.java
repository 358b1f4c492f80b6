package nd.sdp.android.im.core.utils;

import android.content.Context;

/** Whether the device is online (the screens' name for it). */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvaiable(context);
    }
}
