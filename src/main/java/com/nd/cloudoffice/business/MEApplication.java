/*
 * Holds process-wide static state for the module: the application context, the account request
 * headers and a log flag. init stores the context, writes it into LitePal's private static context
 * field by reflection, then sets up Fresco and the file downloader. getContext falls back to
 * AppFactory's context when init was never called. Errors during init are printed and swallowed,
 * so the module can keep running partly initialized.
 */
package com.nd.cloudoffice.business;

import android.content.Context;

import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.utils.FrescoUtil;
import com.nd.cloudoffice.business.utils.ShellUtils;
import com.nd.cloudoffice.business.utils.StorageUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import modify.com.liulishuo.filedownloader.FileDownloader;
import modify.com.liulishuo.filedownloader.util.FileDownloadHelper;
import modify.com.liulishuo.filedownloader.util.FileDownloadUtils;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class MEApplication {
	private static Context appContext;
	private static Map<String, String> ucHeaders = new LinkedHashMap<>();
	private static boolean displayLog = false;

	public static void init(Context appContext) {
		MEApplication.appContext = appContext;
		try {
			// If LitePal has no such field, the exception is printed and LitePal is left
			// untouched; the rest of init still runs.
			Field f = LitePalApplication.class.getDeclaredField("mContext");
			f.setAccessible(true);
			try {
				f.set(null, appContext);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// If Fresco throws, the downloader setup is skipped, and the failure is only logged.
		try {
			FrescoUtil.initialize(appContext);
			initFileDownloader(appContext);
		} catch (Exception e) {
			MLog.e("init error");
			e.printStackTrace();
		}
	}

	public static Context getContext() {
		if (appContext == null) {
			appContext = AppFactory.instance().getApplicationContext();
		}
		return appContext;
	}

	public static void setUcHeader(Map<String, String> ucHeaderMap) {
		// isDebug always returns false, so the caller's map is used. In debug the caller's map is
		// replaced by fixed ids.
		if (MEApplication.isDebug()) {
			Map<String, String> map = new HashMap<>();
			map.put("Nd-CompanyOrgId", "100000000001");
			map.put("Nd-UcUid", "1000000001");
			ucHeaders = map;
		} else{
			ucHeaders = ucHeaderMap;
		}
		// The log line is guarded by the argument, but a null argument still makes ucHeaders null,
		// so getUcHeader can return null.
		if (ucHeaderMap != null) {
			MLog.d("Nd-CompanyOrgId:" + ucHeaders.get("Nd-CompanyOrgId") + ",Nd-UcUid:" + ucHeaders.get("Nd-UcUid"));
		}
	}

	public static Map<String, String> getUcHeader() {
		return ucHeaders;
	}

	public static boolean isDebug() {
		return false;
	}

	public static boolean isDisplayLog() {
		return displayLog;
	}

	public static void setDisplayLog(boolean isDisplayLog) {
		MEApplication.displayLog = isDisplayLog;
	}

	private static void initFileDownloader(Context appContext) {
		FileDownloader.init(appContext, new FileDownloadHelper.OkHttpClientCustomMaker() {
			@Override
			public OkHttpClient customMake() {
				OkHttpClient.Builder builder = new OkHttpClient.Builder();
				// 60-second connect timeout and a direct connection with no proxy.
				builder
						.connectTimeout(60_000, TimeUnit.MILLISECONDS)
						.proxy(Proxy.NO_PROXY);
				return builder.build();
			}
		});
		//指定一个自定义的下载目录
		File file = StorageUtils.getCacheDirectory(appContext, false, "FileDownloader");
		// mkdirs may fail, so the second exists check makes sure the save root and permissions are
		// only set on a directory that really exists.
		if (!file.exists()) {
			file.mkdirs();
		}
		if (file.exists()) {
			FileDownloadUtils.setDefaultSaveRootPath(file.getAbsolutePath());
			// chmod 700 limits the directory to the owning user, which is the app's own user.
			ShellUtils.execCommand("chmod 700 " + file.getAbsolutePath(), false);
		}
	}
}
