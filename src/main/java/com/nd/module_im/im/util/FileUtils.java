/*
 * Two stream-based file helpers that report failure as false instead of throwing IOException. One
 * checks the first three bytes of a file; the other copies a file in 8 KB blocks after checking
 * the source and the target.
 */
package com.nd.module_im.im.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the chat. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Whether the file starts with the GIF signature. */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[3];
        try {
            InputStream in = new FileInputStream(path);
            try {
                // A file shorter than three bytes, or a short read, gives false. Every GIF file
                // begins with the bytes G, I, F.
                return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file; an existing target is replaced only when rewrite is set. */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        // A missing or directory source, or an existing target when rewrite is false, fails before
        // anything is opened or created.
        if (!from.isFile() || (to.exists() && !rewrite)) {
            return false;
        }
        if (to.getParentFile() != null) {
            // Missing parent folders are created. If they cannot be made, opening the output
            // throws and the method returns false.
            to.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // Reached only after both streams have been closed without an error.
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
