package com.nd.hy.android.e.exam.center.main.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the servers' ISO-8601 times ("2016-05-10T08:00:00.000+0800"); null when there is none or it cannot be read. */
public final class DateUtil {
    private DateUtil() {
    }

    public static Date format(String iso) {
        if (iso == null || iso.isEmpty()) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(iso);
            } catch (ParseException ignored) {
                // the next form
            }
        }
        return null;
    }
}
