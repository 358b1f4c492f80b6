/*
 * Holds the directory under external storage where recordings are saved, and creates it when
 * absent; mkdir makes only the last folder level.
 */
package com.nd.android.cloudoffice.record.library;

import android.os.Environment;

import java.io.File;

public class CommonConfig {
    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CloudOffice_chat" + File.separator;

    public static void checkAndCreateLocalFile() {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
    }
}
