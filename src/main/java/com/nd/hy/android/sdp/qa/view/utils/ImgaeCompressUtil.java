package com.nd.hy.android.sdp.qa.view.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a picture before it is uploaded. */
public final class ImgaeCompressUtil {
    private static final int MAX_SIDE = 1280;

    private ImgaeCompressUtil() {
    }

    /** Where the shrunk copy of a picture goes: beside it, with a "_c" suffix. */
    public static String getTargetPath(String srcPath) {
        File f = new File(srcPath);
        return new File(f.getParentFile(), "c_" + f.getName()).getPath();
    }

    /** Writes a JPEG of at most MAX_SIDE pixels a side at the quality; the path of the picture to upload. */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, o);
        int side = Math.max(o.outWidth, o.outHeight);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (side / o.inSampleSize > MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, o);
        if (bitmap == null) {
            return srcPath;
        }
        try {
            FileOutputStream out = new FileOutputStream(targetPath);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? targetPath : srcPath;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return srcPath;
        }
    }
}
