/*
 * Loads photos from disk at reduced size. It then either re-encodes them as JPEG at quality 40
 * into the app's storage directory or returns them as a Base64 string. getSmallBitmap decodes the
 * bounds only, picks a sample factor with calculateInSampleSize against a 480 by 800 target, then
 * decodes for real; imgCompress and bitmapToString both build on it. getBaseFilePath chooses the
 * target directory: app-specific external Downloads storage when it is mounted and writable,
 * otherwise internal files storage. The remaining helpers create, scan or delete files.
 */
package com.nd.cloudoffice.product.utils;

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

/**
 * 产品拍照的图片工具类
 *
 */

public class PictureUtil {

    public PictureUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得照片保存目录的路径
     * @return
     */
    public static String getBaseFilePath() {
        String baseSavePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                Context context = AppFactory.instance().getApplicationContext();
                // The path always ends with a separator so a bare file name can be appended, as
                // imgCompress does; any exception here leaves baseSavePath null and so selects the
                // internal fallback below.
                baseSavePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().concat(File.separator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(baseSavePath)? AppFactory.instance().getApplicationContext().getFilesDir().getPath().concat(File.separator): baseSavePath;
    }
    public static String getAlbumName() {
        return "yunbangong";
    }

    public static File getAlbumDir() {
        File storageDir = new File(getBaseFilePath());
        if (!storageDir.exists()) {
            // Missing parent directories are created too; this is the same directory
            // getBaseFilePath returns.
            storageDir.mkdirs();
        }
        return storageDir;
    }

    public static void galleryAddPic(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        // The broadcast asks the media scanner to index the file so it appears in gallery apps.
        context.sendBroadcast(mediaScanIntent);
    }

    public static void deleteTempFile(String picPath) {
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 计算像素解码的大小，读出图片的宽高，再根据需要的宽高得出压缩的比例
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Despite the names, width holds the decoded height and height the width, so outHeight is
        // checked against reqHeight and outWidth against reqWidth; the smaller rounded ratio wins,
        // e.g. a 3000 wide, 4000 high image against 480 by 800 gives round(4000/800)=5 and
        // round(3000/480)=6, so 5, while an image within both limits keeps 1.
        int width = options.outHeight;
        int height = options.outWidth;
        if (width > reqHeight || height > reqWidth) {
            int wadh = Math.round((float) width / (float) reqHeight);
            int hadw = Math.round((float) height / (float) reqWidth);
            inSampleSize = (wadh < hadw ? wadh : hadw);
        }
        return inSampleSize;
    }

    /**
     * 根据需宽高要得到经过压缩后的圖片，再将压缩后的圖片根据需要的宽高压缩
     *
     * @param pathName
     * @return
     */
    public static Bitmap getSmallBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight without allocating pixels;
        // inJustDecodeBounds must be cleared before the second decode, which returns null for a
        // missing or undecodable file.
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);

    }

    /**
     * 将Bitmap转换成Base64String
     * @param path
     * @return
     */
    public static String bitmapToString(String path) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        // The DEFAULT flag makes Base64 insert line breaks into the output.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * 图片压缩
     * @param imgName
     * @param path
     * @return
     */
    public static boolean imgCompress(String imgName, String path) {
        boolean isSuccess = true;
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = PictureUtil.getSmallBitmap(path);   //获得图片的bitmap对象
            if (bitmap == null) {
                return false;
            }
            // Writes under imgName in the storage directory, replacing any file of that name; the
            // source at path is left as it is.
            fos = new FileOutputStream(new File(getBaseFilePath() + imgName));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // A failed close also reports false, since the JPEG may not be fully written.
                    fos.close();
                } catch (IOException e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
}
