package com.nd.cloudoffice.business.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the module keeps its files. */
public class StorageUtils {

    /** The folder dir in the cache: on external storage when preferred and mounted, else inside. */
    public static File getCacheDirectory(Context context, boolean preferExternal, String dir) {
        File root = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, dir);
    }
}
