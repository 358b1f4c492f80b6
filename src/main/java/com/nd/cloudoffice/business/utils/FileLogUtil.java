/*
 * Appends one line to a .log file in the external storage root. The file is opened and closed
 * again on each call.
 */
package com.nd.cloudoffice.business.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

/** Appends a line to a log file of that name. */
public class FileLogUtil {

    public static void log(String text, String name) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), name + ".log");
            // Passing true appends after earlier lines instead of overwriting them.
            FileWriter w = new FileWriter(f, true);
            try {
                w.write(text + "\n");
            } finally {
                w.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
