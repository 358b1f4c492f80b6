/*
 * Unpacks a zip on its own thread into a sibling folder named after the file with "_html5"
 * appended, then reports through the Callback on that same thread. Any exception ends the run and
 * goes to onError, whether it comes from decoding, opening or writing. Files already written are
 * left in place.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks a downloaded zipped HTML5 document into a folder beside it. */
public class DecompressThread extends Thread {
    /** Told of the result, on this thread. */
    public interface Callback {
        void onComplete(String path, String destDir);

        void onError(String path, Exception error);
    }

    private final String path;
    private final Callback callback;

    public DecompressThread(String path, Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        File src = new File(path.startsWith("file://") ? path.substring(7) : path);
        File dest = new File(src.getParentFile(), src.getName() + "_html5");
        try {
            // Takes the raw path, scheme included, and runs before the zip is opened.
            FileCryptHelper.decode(path);
            ZipFile zip = new ZipFile(src);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    File out = new File(dest, e.getName());
                    // An entry whose canonical path does not begin with the target folder's path,
                    // such as one named "../x", is refused, and that stops the whole unpack.
                    if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath())) {
                        throw new IOException("bad entry " + e.getName());
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are made here because a file entry can come before its
                    // directory entry, or without one.
                    out.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(e);
                    try {
                        OutputStream os = new FileOutputStream(out);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                os.write(buf, 0, n);
                            }
                        } finally {
                            os.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                zip.close();
            }
            // The folder is passed with a trailing separator so callers can append relative file
            // names to it.
            callback.onComplete(path, dest.getAbsolutePath() + File.separator);
        } catch (Exception e) {
            callback.onError(path, e);
        }
    }
}
