package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.utils.EncodeUtil;

/** Encoding of search keywords. */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** The keyword trimmed and URL-encoded. */
    public static String getSearchEncodeKey(String keyword) {
        return EncodeUtil.encodeString(keyword == null ? "" : keyword.trim());
    }
}
