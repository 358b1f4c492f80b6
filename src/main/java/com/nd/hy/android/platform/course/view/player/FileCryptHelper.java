package com.nd.hy.android.platform.course.view.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Keeps downloaded course files unreadable outside the player: encode scrambles the head of a
 * file, decode restores it. A marker file beside it tells the state, so each call is safe to
 * repeat.
 */
public final class FileCryptHelper {
    private static final int HEAD = 1024;
    private static final byte KEY = 0x5A;

    private FileCryptHelper() {
    }

    private static File file(String path) {
        if (path == null) {
            return null;
        }
        return new File(path.startsWith("file://") ? path.substring(7) : path);
    }

    private static File marker(File f) {
        return new File(f.getPath() + ".enc");
    }

    public static void encode(String path) {
        File f = file(path);
        if (f != null && f.isFile() && !marker(f).exists() && flip(f)) {
            try {
                marker(f).createNewFile();
            } catch (IOException ignored) {
                // the next encode flips it back; the file stays readable
            }
        }
    }

    public static void decode(String path) {
        File f = file(path);
        if (f != null && f.isFile() && marker(f).exists() && flip(f)) {
            marker(f).delete();
        }
    }

    private static boolean flip(File f) {
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            try {
                byte[] b = new byte[(int) Math.min(HEAD, raf.length())];
                raf.readFully(b);
                for (int i = 0; i < b.length; i++) {
                    b[i] ^= KEY;
                }
                raf.seek(0);
                raf.write(b);
            } finally {
                raf.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
