/*
 * Chooses a path for a new JPEG named after the current second. The file goes in the public
 * Pictures folder when external storage is mounted, and in the app cache folder otherwise. Only a
 * File object is built; nothing is created on disk, and two calls within the same second return
 * the same name.
 */
package com.nd.cloudoffice.product.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    public static File createTmpFile(Context context) {
        File file;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File pictureDir = Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String timeStamp =
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "multi_image_" + timeStamp;
            file = new File(pictureDir, imageFileName + ".jpg");
        } else {
            File cacheDir = context.getCacheDir();
            String timeStamp =
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "multi_image_" + timeStamp;
            file = new File(cacheDir, imageFileName + ".jpg");
        }
        return file;
    }
}
