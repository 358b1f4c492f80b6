/*
 * Reports the free bytes of the device's data directory as a short text with one decimal place.
 */
package com.nd.hy.android.download.ui.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/** The free space of the storage that downloads go to. */
public final class StoreUtil {
    private StoreUtil() {
    }

    public static String getAvailaleSizeFormat() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return format(stat.getAvailableBytes());
    }

    /**
     * Picks the largest unit the value reaches: 1610612736 bytes gives "1.5G", 1536 gives "1.5K",
     * and anything under 1024 still uses K, so 512 gives "0.5K".
     */
    static String format(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.US, "%.1fG", bytes / (double) (1L << 30));
        }
        if (bytes >= 1L << 20) {
            return String.format(Locale.US, "%.1fM", bytes / (double) (1L << 20));
        }
        return String.format(Locale.US, "%.1fK", bytes / 1024.0);
    }
}
