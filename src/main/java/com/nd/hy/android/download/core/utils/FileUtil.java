package com.nd.hy.android.download.core.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** The bytes of a file, or of all the files under a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
