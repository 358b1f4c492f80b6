package com.nd.ent;

import android.util.Log;

/**
 * Makes the logs of the enterprise libraries: each names its package and module, and debug lines
 * are kept only in builds other than the release ("master") build.
 */
public final class EntLog {

    public static final int BUILD_DEBUG = 0;
    public static final int BUILD_RELEASE = 1;

    private static final EntLog INSTANCE = new EntLog();

    private EntLog() {
    }

    public static EntLog instance() {
        return INSTANCE;
    }

    /** The build type of a branch name: "master" is the release build. */
    public static int getBuildType(String branch) {
        return "master".equals(branch) ? BUILD_RELEASE : BUILD_DEBUG;
    }

    /** A throwable's message, its class name when it has none. */
    public static String getMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public ILog get(final String packageName, final String module, final int buildType) {
        return new ILog() {
            @Override
            public void d(String tag, String msg) {
                if (buildType != BUILD_RELEASE || Log.isLoggable(module, Log.DEBUG)) {
                    Log.d(module, tag + ": " + msg);
                }
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(module, tag + ": " + msg + " (" + packageName + ")");
            }
        };
    }
}
