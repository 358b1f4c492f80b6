/*
 * Shrinks images. getSmallBitmap decodes a file downsampled toward 480 by 800 pixels. The result
 * is then either written as quality-40 JPEG into the album directory from SysContext.imgPath, or
 * returned as a Base64 string. galleryAddPic asks the media scanner to index a saved file, and
 * deleteTempFile removes a cached one.
 */
package com.nd.cloudoffice.joblog.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class PictureUtil {

	public PictureUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getAlbumName() {
		String bName = "yunbangong";
		return bName;
	}

	public static File getAlbumDir() {
		File storageDir = new File(SysContext.imgPath);

		if (storageDir != null) {
			// Creates the whole directory path when it is missing, so that imgCompress can open
			// its output file there.
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
		}

		return storageDir;
	}
	/**
	 * 删除图片缓存
	 */
	public static void deleteTempFile(String url) {
		File file = new File(url);
		if (file.exists()) {
			file.delete();
		}
	}
	/**
	 * 压缩图片并保存到相册目录
	 */
	public static void imgCompress(String bOutFile,String bSrc) {
		Bitmap bm = null;
		FileOutputStream fOut = null;
        try {
			bm = getSmallBitmap(bSrc);
			// Any failure, such as a file that cannot be decoded or opened, is printed and
			// swallowed; the stream is closed in finally.
			fOut = new FileOutputStream(new File(PictureUtil.getAlbumDir()
					+ File.separator + bOutFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void galleryAddPic(Context context, String imagPath) {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	    File f = new File(imagPath);  
	    Uri contentUri = Uri.fromFile(f);  
	    mediaScanIntent.setData(contentUri);  
	    context.sendBroadcast(mediaScanIntent);  

	}
	
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size into options without allocating pixels; the second
		// decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
  
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Takes the smaller ratio so the decoded image stays near the requested size on its
			// tighter side. For 960 by 2400 the ratios are 2 and 3, giving sample size 2 and a 480
			// by 1200 decode.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}     
	
	public static String bitmapToString(String filePath) {  //把图片压缩后转换成Base64字符串
		// Unlike imgCompress, this method catches nothing, so failures reach the caller.
		Bitmap bm = getSmallBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();    
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	
	
	
}
