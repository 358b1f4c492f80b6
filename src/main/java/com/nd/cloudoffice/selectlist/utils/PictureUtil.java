/*
 * Works with photo files. getSmallBitmap first reads only the image bounds, gets a whole-number
 * sample size from calculateInSampleSize aiming at 480 wide by 800 high, then decodes for real.
 * bitmapToString and imgCompress build on it and encode the result as JPEG at quality 40: one
 * returns Base64 text, the other writes a file into the base folder. Both give up, with null or
 * false, when no bitmap is decoded. The other helpers choose and create that base folder, delete a
 * temp file, and ask the media scanner to index a file.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    public PictureUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String bitmapToString(String filePath) {
        Bitmap scaledBitmap = getSmallBitmap(filePath);
        if (scaledBitmap == null) {
            return null;
        }
        // 将bitmap转换成base64格式
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] buf = bos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(buf, Base64.DEFAULT);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The smaller ratio is used, so neither side is cut below its target. Example: 3000 wide
        // by 4000 high against 480 by 800 gives heightRatio 5 and widthRatio round(6.25) = 6, so
        // the size is 5. A size that fits gives 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static void deleteTempFile(String targetTempPath) {
        File file = new File(targetTempPath);
        if(file.exists())
            file.delete();
    }

    public static void galleryAddPic(Context context, String filePath) {
        // The broadcast asks the media scanner to index the file so gallery apps can show it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static File getAlbumDir() {
        File dir = new File(getBaseFilePath());
        // Creates the base folder and any missing parents.
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static String getAlbumName() {
        return "yunbangong";
    }

    public static String getBaseFilePath() {
        String path = null;
        try {
            // Uses the app's own Downloads folder on external storage only when storage is mounted
            // and writable; an exception or an empty path falls back to the internal files folder.
            // The path always ends with a separator, so a file name can be appended directly, as
            // imgCompress does.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (Environment.getExternalStorageDirectory().canWrite())
                    path = AppFactory.instance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().concat(File.separator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path))
            path = AppFactory.instance().getApplicationContext().getFilesDir().getPath().concat(File.separator);
        return path;
    }

    public static Bitmap getSmallBitmap(String filePath) {
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without loading the pixels, so
        // calculateInSampleSize can work from the full size cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, and callers check for that.
        resultBitmap = BitmapFactory.decodeFile(filePath, options);
        return resultBitmap;
    }

    public static boolean imgCompress(String name, String path) {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = getSmallBitmap(path);
            if (bitmap == null) {
                return false;
            }
            // The output file name is appended directly to the base path.
            out = new FileOutputStream(new File(getBaseFilePath() + name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path that opened it, including failures.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
