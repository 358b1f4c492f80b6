package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

/** Numbers in text. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text is all digits (and not empty). */
    public static boolean isNumeric(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** The number the text stands for, 0 when it is none. */
    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
