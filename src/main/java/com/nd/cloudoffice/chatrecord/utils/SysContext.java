/*
 * Holds module-wide mutable static values: user identity fields with no initial value, local
 * storage paths, a server address, broadcast action names, a database location and shared image
 * display options. Every field is a plain public static, so any code can read or overwrite it.
 */
package com.nd.cloudoffice.chatrecord.utils;

import android.os.Environment;

import com.nd.cloudoffice.chatrecord.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * 文档：定义共享变量模块
 * @fileName SysContext.java
 */
public class SysContext {
	public static boolean debugger = false;
	
	public static String personId;	//网盘id
	public static String  uid;	//人员ID
	public static String  personName;	//人员姓名
	public static String  comId;	//企业ID
	public static String  NdCompanyOrgId;	//组织ID
	
	
	public static boolean isDeptor;	//是否属于文理部
	public static boolean isAdmin;	//是否是管理员

	
	//本地保存路径
	public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AnnouncementFile";
	/**
	 * Like filePath above, this is computed once when the class is first loaded and points to a
	 * "camera" folder under the public DCIM directory.
	 */
	public static String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+ File.separator + "camera";
	
	//服务器地址
	public static String serverUrl = "http://work.company.example";
	
	// ----------------------- Broadcasts Start------------------------
	public static String REFRESH_MANAGE_TEMP_LIST = "REFRESH_MANAGE_TEMP_LIST";
	public static String REFRESH_HOME_TEMP_LIST = "REFRESH_HOME_TEMP_LIST";
	public static String REFRESH_IMAGE_LIST = "REFRESH_IMAGE_LIST";
	//----------------------- Broadcasts End---------------------------
	
	//数据库路径
	public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.announcement/database";
	public static String mDatabaseName = "announcementDB";
	
	/**
	 * Universal Image Loader options that show the default avatar while loading, for an empty URI
	 * and on failure, with images cached in memory and on disk.
	 */
	public static DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.chatrecord_default_avatar)
    .showImageForEmptyUri(R.drawable.chatrecord_default_avatar)
    .showImageOnFail(R.drawable.chatrecord_default_avatar)
    .cacheInMemory()
    .cacheOnDisc()
    .build(); 
}
