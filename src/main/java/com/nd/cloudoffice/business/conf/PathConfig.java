/*
 * Works out, once at class load, where log and data files go on external storage and creates those
 * directories if they are absent; the database path and name are fixed strings.
 */
package com.nd.cloudoffice.business.conf;

import android.os.Environment;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.utils.FileUtil;

public class PathConfig {

	public static String LOG_DIR = "";
	/** 存数据 */
	public static String DATA_DIR = "";
    /** 数据库存储地址 */
    public static String DB_PATH = "/Android/data/com.nd.cloudoffice.business/database";
    /** 数据库名称 */
    public static String DB_NAME = "businessDB";


	static {
		// The app-specific external directory is preferred; it is null when that storage is
		// unavailable, and the storage root below is used instead.
		if (MEApplication.getContext().getExternalFilesDir(null) != null) {
			String mSDCardPath = MEApplication.getContext()
			        .getExternalFilesDir(null).getAbsolutePath();
			LOG_DIR = mSDCardPath + "/log";
			DATA_DIR = mSDCardPath + "/data";

			if (!FileUtil.isExist(LOG_DIR)) {
				FileUtil.makeDir(LOG_DIR);
			}
			if (FileUtil.isExist(DATA_DIR)) {
			} else {
				FileUtil.makeDir(DATA_DIR);
			}
		} else if (Environment.getExternalStorageDirectory() != null) {
			// If neither location is available, LOG_DIR and DATA_DIR stay empty strings and no
			// directory is made.
			try {
				String mSDCardPath = Environment.getExternalStorageDirectory()
				        .getAbsolutePath();
				LOG_DIR = mSDCardPath + "/log";
				DATA_DIR = mSDCardPath + "/data";

				if (FileUtil.isExist(LOG_DIR)) {
				} else {
					FileUtil.makeDir(LOG_DIR);
				}
				if (FileUtil.isExist(DATA_DIR)) {
				} else {
					FileUtil.makeDir(DATA_DIR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
