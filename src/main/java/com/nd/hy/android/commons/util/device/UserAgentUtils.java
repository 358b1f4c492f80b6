package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.os.Build;

/** The User-Agent the libraries send: the package and version, then the device. */
public final class UserAgentUtils {
    private UserAgentUtils() {
    }

    public static String get(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            // the version stays empty
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
