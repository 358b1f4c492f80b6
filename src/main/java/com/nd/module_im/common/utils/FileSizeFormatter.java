/*
 * Formats a byte count with one decimal in the largest unit, up to GB.
 */
package com.nd.module_im.common.utils;

import java.util.Locale;

/** A byte count as text: B, KB, MB or GB. */
public final class FileSizeFormatter {
    private FileSizeFormatter() {
    }

    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double v = size;
        int u = -1;
        do {
            v /= 1024;
            u++;
        } while (v >= 1024 && u < units.length - 1);
        return String.format(Locale.US, "%.1f%s", v, units[u]);
    }
}
