package com.nd.smartcan.appfactory.utils;

/**
 * Stand-in for the host framework's protocol helpers.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
