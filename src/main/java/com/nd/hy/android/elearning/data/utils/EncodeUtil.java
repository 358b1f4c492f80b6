/*
 * URL-encodes a query value as UTF-8, where null becomes "" and a space becomes "+", so "a b&c"
 * gives "a+b%26c".
 */
package com.nd.hy.android.elearning.data.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL encoding of query values. */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
