/*
 * Stores each JSON array as UTF-8 text in its own file under a named folder of the app cache, with
 * the file named by the MD5 hex of its key. put overwrites that file, and getAsJSONArray reads it
 * back whole.
 */
package com.erp.service.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * JSON arrays kept by key in a folder of the application's cache, one file a key.
 */
public class DiskLruCacheHelper {
    private final File dir;

    public DiskLruCacheHelper(Context context, String dirName) throws IOException {
        dir = new File(context.getCacheDir(), dirName);
        // An existing folder is reused; if the folder is missing and cannot be made, the
        // constructor fails instead of returning a helper that cannot write.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
    }

    public void put(String key, JSONArray value) {
        try {
            // Replaces any earlier file for the same key; write failures are only printed, so
            // callers are not told.
            OutputStream out = new FileOutputStream(fileOf(key));
            out.write(value.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The array kept under the key; null when there is none. */
    public JSONArray getAsJSONArray(String key) {
        File f = fileOf(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early.
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            return new JSONArray(new String(data, 0, n, "UTF-8"));
        } catch (IOException | JSONException e) {
            // A file that cannot be read or does not hold a JSON array counts as missing.
            return null;
        }
    }

    public void close() throws IOException {
    }

    private File fileOf(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                // Masking turns each byte into 0 to 255 so %02x gives two hex digits, e.g. byte -1
                // gives "ff"; the 16 digest bytes make a 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, sb.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
