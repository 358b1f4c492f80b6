/*
 * Turns bitmaps into PNG data, either as a file under Constants.filePath or as a byte array in
 * memory.
 */
package com.nd.cloudoffice.invite.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for sharing: the app icon written to Constants.filePath, a thumbnail as PNG bytes.
 */
public class Util {

    /** Writes the picture as Constants.filePath + name + ".png". */
    public static void saveBitmap(String name, Bitmap bitmap) throws IOException {
        File dir = new File(Constants.filePath);
        // The folder is made on first use; if it cannot be made, this throws here rather than
        // failing later at the file.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even if compress throws.
            out.close();
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycled only after compress, because the bytes must be written first. The caller must
        // not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
