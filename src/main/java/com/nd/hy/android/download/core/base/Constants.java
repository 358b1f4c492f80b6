/*
 * Holds the fixed messages for download failures. initConstants fills
 * Config.DOWNLOAD_ROOT_DIRECTORY with a private app folder named download when no folder was set.
 */
package com.nd.hy.android.download.core.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** The download errors' messages; {@link #initConstants} sets the default download folder. */
public final class Constants {
    public static final String EXCEPTION_UNKNOWN_ERROR = "未知错误";
    public static final String EXCEPTION_NETWORK_ERROR = "网络错误";
    public static final String EXCEPTION_SERVER_ERROR = "服务器错误";
    public static final String EXCEPTION_PERMISSION_ERROR = "没有写入文件的权限";
    public static final String EXCEPTION_REPOSITORY_ERROR = "无法获取资源列表";
    public static final String EXCEPTION_RESOURCE_CANNOT_REACH = "资源无法访问";

    private Constants() {
    }

    public static void initConstants(Context context) {
        // A folder set earlier is kept; only a null or empty value is replaced.
        if (TextUtils.isEmpty(Config.DOWNLOAD_ROOT_DIRECTORY)) {
            // getDir creates the folder if it does not exist, and its name on disk gets the prefix
            // app_.
            File dir = context.getApplicationContext().getDir("download", Context.MODE_PRIVATE);
            Config.DOWNLOAD_ROOT_DIRECTORY = dir.getAbsolutePath();
        }
    }
}
