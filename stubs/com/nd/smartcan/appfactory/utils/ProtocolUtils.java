// Stand-in for the host framework's page-address helper.
package com.nd.smartcan.appfactory.utils;

import java.io.UnsupportedEncodingException;

public final class ProtocolUtils {
    private ProtocolUtils() {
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
}
