package com.nd.cloudoffice.chatrecord.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo before it is attached to a record.
 */
public class PictureUtil {

    /**
     * Writes a smaller JPEG copy of the picture at filePath into SysContext.imgPath under fileName
     * (sampled down to about 480x800, quality 40). A picture that can't be read writes nothing.
     */
    public static void imgCompress(String fileName, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        if (options.outHeight > 800 || options.outWidth > 480) {
            sample = Math.min(Math.round(options.outHeight / 800f), Math.round(options.outWidth / 480f));
        }
        options.inSampleSize = Math.max(1, sample);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return;
        }
        File dir = new File(SysContext.imgPath);
        dir.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
