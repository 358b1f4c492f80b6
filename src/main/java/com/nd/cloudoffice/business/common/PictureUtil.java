/*
 * Loads images downscaled and re-encodes them as JPEG at quality 40, either into a file in the
 * album directory or into a Base64 string. getSmallBitmap first reads only the image bounds, then
 * calculateInSampleSize picks a sampling factor against a 480 by 800 target, and a second decode
 * loads the reduced bitmap. imgCompress and bitmapToString both build on that decode. The class
 * also deletes files and asks the media scanner to index a picture.
 */
package com.nd.cloudoffice.business.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类说明：图片的处理类
 */
public class PictureUtil {
    
    public PictureUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getAlbumName() {
        return "yunbangong";
    }

    public static File getAlbumDir() {
        // The folder path comes from BusinessConfig.imgPath, and mkdirs also creates any missing
        // parent folders.
        File storageDir = new File(BusinessConfig.imgPath);
        
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }
    
    /** 
     * 根据计算的inSampleSize，得到压缩后图片 
     *  
     * @param filePath 
     * @return 
     */  
    public static Bitmap getSmallBitmap(String filePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the size is known before the real load.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null here when the file cannot be decoded, and callers must handle
        // that.
        return BitmapFactory.decodeFile(filePath, options);
    } 

    /** 
     * 计算合适的 inSampleSize 
     *  
     * @param options 
     * @param reqWidth 
     * @param reqHeight 
     */  
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {  
        // 原始图片的宽高  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
  
        // An image that already fits within both bounds keeps a sample size of 1 and loads at full
        // size.
        if (height > reqHeight || width > reqWidth) {  
  
            // 计算出实际宽高和目标宽高的比率  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
            // 选择宽和高中最小的比率作为 inSampleSize 的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  
        return inSampleSize;  
    } 
    
    public static void imgCompress(String fileName,String filePath) {
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            bitmap = PictureUtil.getSmallBitmap(filePath);
            // The output goes into the album folder under fileName, and an existing file of that
            // name is overwritten.
            fos=new FileOutputStream(new File(getAlbumDir()+File.separator+fileName));
            // If getSmallBitmap returned null, this call throws; the catch prints it, and the file
            // opened above stays as created.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released even when decoding or compressing
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 图册添加图片
     * @param context
     * @param imgFile
     */
    public static void galleryAddPic(Context context, String imgFile) {
        // The scan broadcast asks the system media scanner to index this path so the picture
        // appears in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File pictureFile = new File(imgFile);
        Uri contentUri = Uri.fromFile(pictureFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    
    /**
     * bitmap转换成字符串
     * @param filePath
     * @return
     */
    public static String bitmapToString(String filePath){
        Bitmap bt = getSmallBitmap(filePath);
        if (bt == null) {
            // Returns null rather than an empty string when the file cannot be decoded.
            return null;
        }
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();  
        bt.compress(Bitmap.CompressFormat.JPEG, 40, bStream);  
        byte[] bytes = bStream.toByteArray();  
        // Base64.DEFAULT inserts line breaks into the output, so a receiver must accept wrapped
        // Base64.
        String string = Base64.encodeToString(bytes, Base64.DEFAULT);  
        return string;  
    }

}
