package com.nd.hy.android.download.core.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** The download errors' messages; {@link #initConstants} sets the default download folder. */
public final class Constants {
    public static final String EXCEPTION_UNKNOWN_ERROR = "Unknown error";
    public static final String EXCEPTION_NETWORK_ERROR = "Network error";
    public static final String EXCEPTION_SERVER_ERROR = "Server error";
    public static final String EXCEPTION_PERMISSION_ERROR = "No permission to write the file";
    public static final String EXCEPTION_REPOSITORY_ERROR = "The resources could not be listed";
    public static final String EXCEPTION_RESOURCE_CANNOT_REACH = "The resource cannot be reached";

    private Constants() {
    }

    public static void initConstants(Context context) {
        if (TextUtils.isEmpty(Config.DOWNLOAD_ROOT_DIRECTORY)) {
            File dir = context.getApplicationContext().getDir("download", Context.MODE_PRIVATE);
            Config.DOWNLOAD_ROOT_DIRECTORY = dir.getAbsolutePath();
        }
    }
}
