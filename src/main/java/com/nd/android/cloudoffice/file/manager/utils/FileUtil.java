/*
 * Lists a local folder for display: listFiles gives the entries, hidden ones are dropped and the
 * rest sorted in place.
 */
package com.nd.android.cloudoffice.file.manager.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listing of local folders.
 */
public class FileUtil {

    /** The visible entries of the folder: folders first, then files, each by name. */
    public static List<File> getFileListByPath(String path) {
        File[] files = new File(path).listFiles();
        List<File> list = new ArrayList<File>();
        // listFiles returns null when the path is no folder or cannot be read; an empty list is
        // returned then.
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (!f.isHidden()) {
                list.add(f);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                // Only entries of the same kind get here, ordered by name ignoring case, e.g.
                // "b.txt" before "C.txt".
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }
}
