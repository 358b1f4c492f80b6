package com.nd.smartcan.appfactory.utils;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the host framework's protocol helpers.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    /** The drawable of the app that has the name, or 0. */
    public static int getDrawableId(android.content.Context context, String name) {
        return isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Encodes a value for a cmp:// page address (UTF-8, spaces as %20). */
    public static String URLEncoder(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JS bridge's plain answer {"result": value}. */
    public static String getSuccessMessage(boolean value) {
        return "{\"result\":" + value + "}";
    }
}
