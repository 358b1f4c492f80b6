/*
 * Builds cache directory paths that end with the file separator. The lottery paths prefer the
 * external cache root and fall back to the internal one when the external path is empty. They then
 * add a lottery folder and an image or file subfolder. Paths are only computed here; no directory
 * is created.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存路径工具类
 *
 */
public class CachePathUtil {

	/**
	 * 返回外部缓存路径
	 * @param context
	 */
	public static String getExternalCachePath(Context context) {
		// On API 8 and later the platform external cache dir is used, which is null when external
		// storage is unavailable. Older builds compose an Android/data package cache path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (context.getExternalCacheDir() == null) {
				return "";
			}
			return appendSeparator(context.getExternalCacheDir().getPath());
		} else {
			if (!isExternalStorageMounted()) {
				return "";
			}
			return String.format(Locale.getDefault(),
					Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", context.getPackageName());
		}
	}

	private static String appendSeparator(String path) {
		// Adds a separator only when it is missing, so /a/cache and /a/cache/ both become
		// /a/cache/. An empty path stays empty.
		if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
			return path + File.separator;
		}
		return path;
	}
	
	/**
	 * 判断sdcard是否已经安装上
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 返回内部缓存路径
	 * @param context
	 */
	public static String getInternalCachePath(Context context) {
		File dir = context.getCacheDir();
		if (dir == null)
		return "";
		{
		return appendSeparator(dir.getAbsolutePath());
		}
	}

	/** Where the lottery keeps its pictures: the external cache when mounted, else the internal one. */
	public static String getImageCachePath(Context context) {
		return getLotteryCachePath(context) + "image" + File.separator;
	}

	/** Where the lottery keeps its other files. */
	public static String getFileCachePath(Context context) {
		return getLotteryCachePath(context) + "file" + File.separator;
	}

	private static String getLotteryCachePath(Context context) {
		String root = getExternalCachePath(context);
		// Example: external root /x/cache/ gives /x/cache/lottery/. If both roots are empty, the
		// result is the relative path lottery/.
		return (TextUtils.isEmpty(root) ? getInternalCachePath(context) : root) + "lottery" + File.separator;
	}
}
