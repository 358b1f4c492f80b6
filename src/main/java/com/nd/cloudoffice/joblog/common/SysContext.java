/*
 * Holds shared, reassignable static settings: storage directories resolved from external storage
 * when the class first loads, a server address, three refresh keys, and the database location and
 * name.
 */
package com.nd.cloudoffice.joblog.common;

import android.os.Environment;

import java.io.File;

/**
 * 共享参数设置
 */
public class SysContext {
	// ****************************路径************************************
	public static String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "JbFile";
	// 照片路径
	public static String imgPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.getPath() + File.separator + "camera";
	// 下载路径
	public static String downloadPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.getPath() + File.separator + "download";
	// 服务器调用路径
	public static String serverUrl = "http://test-server.example";

	/**
	 * Each refresh key's value equals its field name. None of these fields is final, so a
	 * reassignment is seen by every later reader.
	 */
	public static String REFRESH_MANAGE_TEMP_LIST = "REFRESH_MANAGE_TEMP_LIST";

	public static String REFRESH_HOME_TEMP_LIST = "REFRESH_HOME_TEMP_LIST";

	public static String REFRESH_IMAGE_LIST = "REFRESH_IMAGE_LIST";

	// ******************************数据库配置*****************************************
	/** 应用当前的数据库存储路径的外置卡地址 **/
	public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.joblog/database";

	/** 数据库名称 */
	public static String mDatabaseName = "joblogDB";

}
