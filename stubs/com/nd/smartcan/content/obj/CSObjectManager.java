package com.nd.smartcan.content.obj;

/**
 * Stand-in for the content-service SDK's object store: initialize prepares it once (there is
 * nothing to load here).
 */
public final class CSObjectManager {

    private static volatile boolean sInitialized;

    private CSObjectManager() {
    }

    public static void initialize() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
