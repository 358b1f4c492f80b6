/*
 * Deletes a path recursively. A null path gives false.
 */
package com.nd.android.social.audiorecorder.util.storage;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable folder. Children are deleted first
        // because File.delete fails on a folder that is not empty. A child's failure is not
        // returned itself, but it leaves the folder undeletable, so the top call gives false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
