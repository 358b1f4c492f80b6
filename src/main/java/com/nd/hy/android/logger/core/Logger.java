/*
 * Appends timestamped lines to hy.log in the application's files directory. init must run before
 * getRootLogger, which throws otherwise, and calling init again replaces the root logger.
 */
package com.nd.hy.android.logger.core;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A log written to a file in the application's files folder, after {@link #init}. */
public final class Logger {
    private static Logger sRoot;
    private final File file;

    private Logger(File file) {
        this.file = file;
    }

    public static synchronized void init(Application application) {
        sRoot = new Logger(new File(application.getFilesDir(), "hy.log"));
    }

    public static synchronized Logger getRootLogger() {
        if (sRoot == null) {
            throw new IllegalStateException("Logger.init was not called");
        }
        return sRoot;
    }

    public synchronized void debug(String message) {
        // Opens the file in append mode on each call and closes it after the line, so nothing
        // stays open between messages; a failed write is only reported to logcat.
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n");
        } catch (IOException e) {
            Log.w("Logger", e);
        }
    }
}
