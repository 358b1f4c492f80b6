/*
 * Tells whether external storage is mounted with read and write access, based on the system's
 * storage state.
 */
package nd.sdp.android.im.core.utils;

import android.os.Environment;

/** Whether external storage is there. */
public final class SdCardUtils {
    private SdCardUtils() {
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
