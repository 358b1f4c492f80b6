/*
 * Keeps the library's platform settings in a static field between onInit and onDestroy, and gives
 * the fixed base address that the tag requests use.
 */
package com.nd.hy.android.search.tag.config;

import android.content.Context;

/** Starts the search-tag library for a component: its tag server's address. */
public final class EleSearchTagPlatformHelper {
    private static final String TAG_SERVER = "http://search-tag.example";
    private static EleSearchTagPlatform sPlatform;

    private EleSearchTagPlatformHelper() {
    }

    public static void onInit(Context context, EleSearchTagPlatform platform) {
        // Only the platform is kept; getPlatform returns null before this call and after
        // onDestroy.
        sPlatform = platform;
    }

    public static void afterInit() {
    }

    public static void onDestroy() {
        sPlatform = null;
    }

    public static EleSearchTagPlatform getPlatform() {
        return sPlatform;
    }

    public static String getBaseUrl() {
        // The address does not depend on the stored platform or its environment.
        return TAG_SERVER;
    }
}
