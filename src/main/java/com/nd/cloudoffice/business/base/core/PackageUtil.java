package com.nd.cloudoffice.business.base.core;

import android.content.Context;

/** The installed package's facts. */
public class PackageUtil {

    /** The version code of the package, or 0 when it cannot be read. */
    public static int getPackageVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
