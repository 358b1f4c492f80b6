package com.nd.android.sdp.module_file_explorer.utils;

import java.io.File;

/** Stand-in for the file explorer library's file helper. */
public final class FileUtil {

    private static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the storage has room for a file of that many bytes. */
    public boolean checkStorage(AndroidFileContext context, long size) {
        File dir = context.getStorageDir();
        return dir.getUsableSpace() >= Math.max(0, size);
    }

    /** The extension of the name in lower case, "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}
