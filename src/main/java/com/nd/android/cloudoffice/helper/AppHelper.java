/*
 * Static Android helpers for converting dp to pixels, reading this package's name, version and
 * meta-data, picking cache and file directories, loading a bitmap from a Uri, and querying
 * installed apps, services, permissions and the clipboard. Most methods take a Context and ask
 * PackageManager or a system service. Many lookup failures are caught, printed and replaced with a
 * default such as null, 0, false or an empty string. Two static fields cache the display density
 * and the screen size after first use. The storage-path methods share one pattern: use an external
 * directory when storage is mounted and writable, otherwise fall back to internal storage.
 */
package com.nd.android.cloudoffice.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App级别操作辅助类
 * 
 */
public class AppHelper {

	/**
	 * Cached display density; -1 means not read yet, since a real density is positive. calDpi2px
	 * fills it on first use and never refreshes it.
	 */
	private static float sDisplayMetricsDensity = -1;

	/**
	 * Lazily filled {width, height} in pixels. It stays null until getScreenSize first runs, and
	 * after that the same array instance is returned to every caller.
	 */
	private static int[] sScreenSize = null;

	public AppHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 计算将DPI值转换为对应的PX值
	 * 
	 * @param context
	 *            上下文件参数
	 * @param dpi
	 *            需要转换的DPI值
	 * @return 如果dpi == 0，则返回0，否则返回对应的PX值
	 */
	public static int calDpi2px(Context context, int dpi) {
		int px = 0;
		// A dpi of 0 returns 0 without touching context, so context is only read when a conversion
		// is needed.
		if (dpi != 0) {
			if (sDisplayMetricsDensity < 0) {
				sDisplayMetricsDensity = context.getResources()
						.getDisplayMetrics().density;
			}
			// Example: dpi 10 at density 1.5 passes 15.0 to Helper.float2Int, which decides the
			// integer result.
			px = Helper.float2Int(dpi * sDisplayMetricsDensity);
		}
		return px;
	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @param context
	 *            上下文参数
	 * @param text
	 *            需要复制到剪切板的文本
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text) {
		// API 11 added android.content.ClipboardManager with ClipData; older releases only offer
		// the android.text variant used in the else branch.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The copied text also serves as the clip's label.
			ClipData clip = ClipData.newPlainText(text, text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}

	/**
	 * 获取应用程序的名称
	 * 
	 * @param context
	 *            上下文参数
	 * @return 如果获取不到值，则返回null
	 */
	public static String getAppName(Context context) {
		String appName = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// labelRes is the resource ID of the manifest application label, so the name is
			// resolved through this context's resources and follows their locale.
			int stringId = packageInfo.applicationInfo.labelRes;
			appName = context.getResources().getString(stringId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取基本缓存目录
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public static String getBaseCachePath(Context context) {
		String baseCachePath = null;
		try {
			// The external cache is used only when storage is mounted and its root is writable. If
			// getExternalCacheDir returns null, the resulting NullPointerException is caught below
			// and the internal fallback applies.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().canWrite()) {
				baseCachePath = context.getExternalCacheDir()
						.getAbsolutePath().concat(File.separator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Internal cache fallback. Both branches end the path with File.separator, so callers can
		// append a file name directly.
		if (Helper.isEmpty(baseCachePath)) {
			baseCachePath = context.getCacheDir().getPath()
					.concat(File.separator);
		}
		return baseCachePath;
	}

	/**
	 * 获取基本文件目录，默认放在Environment.DIRECTORY_DOWNLOADS目录下
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public static String getBaseFilePath(Context context) {
		String baseFilePath = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().canWrite()) {
				// Resolves to the app-specific Downloads directory under external storage, not the
				// shared public Downloads folder.
				baseFilePath = context
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
						.getAbsolutePath().concat(File.separator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Helper.isEmpty(baseFilePath)) {
			baseFilePath = context.getFilesDir().getPath()
					.concat(File.separator);
		}
		return baseFilePath;
	}

	/**
	 * 按子目录获取基本文件路径
	 * 
	 * @param context
	 *            上下文参数
	 * @param subDirName
	 *            子目录名称
	 * @return
	 */
	public static String getBaseFilePath(Context context, String subDirName) {
		// An empty subdirectory name defers to the Downloads-based overload.
		if (Helper.isEmpty(subDirName)) {
			return getBaseFilePath(context);
		}
		String baseFilePath = null;
		// subDirName becomes a directory under the app-specific external files root; in the
		// internal fallback it is ignored and the plain files root is returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			baseFilePath = context.getExternalFilesDir(subDirName)
					.getAbsolutePath().concat(File.separator);
		}
		if (Helper.isEmpty(baseFilePath)) {
			baseFilePath = context.getFilesDir().getPath()
					.concat(File.separator);
		}
		return baseFilePath;
	}

	/**
	 * 根据{@link Uri}获取图片
	 * 
	 * @param context
	 *            上下文参数
	 * @param uri
	 *            {@link Uri}，不能为空
	 * @return 如果执行有异常，或者图片不存在，则返回null
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
			// decodeStream returns null for data it cannot decode, and that null is passed through
			// to the caller.
			if (Helper.isNotNull(is)) {
				bitmap = BitmapFactory.decodeStream(is, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream even when opening or decoding throws.
			if (Helper.isNotNull(is)) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 获取当前程序版本号
	 * 
	 * @param context
	 *            上下文参数
	 * @return 如果获取不到，则返回0
	 */
	public static int getCurrentVersion(Context context) {
		int versionCode = 0;
		try {
			// Any exception, including NameNotFoundException, leaves the default 0.
			versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前程序版本名称
	 * 
	 * @param context
	 *            上下文参数
	 * @return 如果获取不到，则返回空字符串
	 */
	public static String getCurrentVersionName(Context context) {
		String versionName = "";
		try {
			// Any exception leaves the empty-string default.
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取外部存储路径
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public static String getExternalStoragePath(Context context) {
		String storagePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			// Returns the storage root without a trailing separator, unlike the base-path methods;
			// the internal cache fallback also has no separator.
			storagePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		if (Helper.isEmpty(storagePath)) {
			storagePath = context.getCacheDir().getPath();
		}
		return storagePath;
	}

	/**
	 * 获取所有系统launcher（桌面）的包名
	 * 
	 * @param context
	 *            上下文参数
	 * @return 永远不返回null，如果列表为空，则列表长度为0
	 */
	public static ArrayList<String> getLauncherPackageNames(Context context) {
		ArrayList<String> packageNames = new ArrayList<String>();
		// ACTION_MAIN with CATEGORY_HOME matches home-screen activities; MATCH_DEFAULT_ONLY keeps
		// only those that also declare CATEGORY_DEFAULT.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfoList = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (!Helper.isEmpty(resolveInfoList)) {
			for (ResolveInfo resolveInfo : resolveInfoList) {
				// A package with several home activities is added once per activity, so the list
				// can contain duplicates.
				packageNames.add(resolveInfo.activityInfo.packageName);
			}
		}
		return packageNames;
	}

	/**
	 * 获取应用中的元数据
	 * 
	 * @param context
	 *            上下文参数
	 * @param metaDataName
	 *            元数据名称
	 * @return 可能为空
	 */
	public static Object getMetaData(Context context, String metaDataName) {
		Object obj = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, which raises the
			// NullPointerException caught below; a missing key makes get return null.
			obj = ai.metaData.get(metaDataName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 获取设备的IMEI标识
	 * 
	 * @param context
	 *            上下文参数
	 * @return 可能为空
	 */
	public static String getSID(Context context) {
		String sid = "";
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception leaves the empty string; whatever getDeviceId returns, null included,
			// is passed back unchanged.
			sid = manager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sid;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return getScreenSize(context)[1];
	}

	/**
	 * 获得屏幕宽高
	 * 
	 * @param context
	 *            上下文参数
	 * @return 数组长度为2，索引0为宽度，索引1为高度
	 */
	public static int[] getScreenSize(Context context) {
		// The first caller's display metrics are stored and reused for all later calls, whatever
		// context those calls pass.
		if (sScreenSize == null) {
			sScreenSize = new int[2];
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			sScreenSize[0] = displayMetrics.widthPixels;
			sScreenSize[1] = displayMetrics.heightPixels;
		}
		return sScreenSize;
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return getScreenSize(context)[0];
	}

	/**
	 * 强制隐藏软键盘
	 * 
	 * @param context
	 *            上下文参数
	 * @param view
	 */
	public static void hideSoftInputFromWindow(Context context, View view) {
		if (Helper.isNotNull(view)) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flags 0 hides the keyboard however it was shown; a null view makes the method do
			// nothing.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 判断应用是否已安装
	 * 
	 * @param context
	 *            上下文参数
	 * @param packageName
	 *            应用包名
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean flag = false;
		// An empty package name returns false without any lookup.
		if (!Helper.isEmpty(packageName)) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// NameNotFoundException leaves packageInfo null, which is the not-installed result.
			flag = packageInfo != null;
		}
		return flag;
	}

	/**
	 * 判断系统是否有对应此意图的程序
	 * 
	 * @param context
	 *            上下文参数
	 * @param intent
	 *            需要判断的意图
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY limits the match to activities that an implicit startActivity could
		// resolve.
		return list.size() > 0;
	}

	/**
	 * 判断当前系统是否已获得某个权限
	 * 
	 * @param context
	 *            上下文参数
	 * @param permission
	 *            需要判断的权限
	 * @param packageName
	 *            包名
	 * @return 如果权限已经获得，则返回true，否则返回false
	 */
	public static boolean isPermissionGranted(Context context,
			String permission, String packageName) {
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前是否在ROOT权限下
	 * 
	 * @return
	 */
	public static boolean isRoot() {
		// The check only reports whether this process can read the /root directory.
		File dir = new File("/root");
		return dir.canRead();
	}

	/**
	 * 判断某个服务是否正在运行
	 * 
	 * @param context
	 *            上下文参数
	 * @param className
	 *            服务名称
	 * @return 如果服务正在运行，则返回true，否则返回false
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 running services are inspected, and only the class name is compared,
		// so a same-named class in another package also matches.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(40);
		if (Helper.isNotEmpty(services)) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 启动某个应用
	 * 
	 * @param context
	 *            上下文参数
	 * @param packageName
	 *            应用的包名
	 * @return
	 */
	public static boolean launchApp(Context context, String packageName) {
		boolean flag = false;
		// A null context or an empty package name returns false before any lookup.
		if (Helper.isNull(context) || Helper.isEmpty(packageName)) {
			return flag;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		// getLaunchIntentForPackage yields null when the package is missing or has no launcher
		// activity, which leaves the result false.
		if (Helper.isNotNull(intent)) {
			context.startActivity(intent);
			flag = true;
		}
		return flag;
	}
}
