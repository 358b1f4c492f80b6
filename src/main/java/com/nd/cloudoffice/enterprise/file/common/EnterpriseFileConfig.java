/*
 * Holds the module's static settings: request-code and mode constants, paging defaults, URL
 * builders, environment-specific server base URLs, lazily built image loader options, and the
 * request auth header. initUrls fills ENTERPRISE_SERVER_URL, HR_SERVER_URL and checkUrl, which
 * start out null, so it has to run before URLs are built or getSid is called. Both image option
 * sets are built once on first request and then shared.
 */
package com.nd.cloudoffice.enterprise.file.common;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

public class EnterpriseFileConfig {
	
	public static final int GetSelectTasksRequestCode = 1;
	public static final int TaskChooseRequestCode = 2;
	public static final int PerformanceTalkRequestCode = 3;
	
	public static final int Check =1;
    public static final int Select = 2;
    public static final int Comment = 3;
    public static final int ReCheck= 4;
    
    public static final int FaceTalk = 5;
    
    public static final boolean needCaughtExceptionSelf =false;
  
	
    
  //分页
    public static final int PageIndex = 1;
    public static final int PageSize = 20;
	
	// 工具
	
	public static String getAPIUrl(String serverUrl, String api,
			String apiMethodName) {
		// serverUrl must end in a slash, as the base URLs set in initUrls do; for example ("S/",
		// "Doc", "List") gives "S/Doc/List".
		return serverUrl + api + "/" + apiMethodName;
	}
	
	public static String getAPIUrlNoFiled(String serverUrl, String api) {
		// Same as getAPIUrl without a method part, so ("S/", "Doc") gives "S/Doc/".
		return serverUrl + api + "/";
	}
	
	public static String ENTERPRISE_SERVER_URL;
	public static String HR_SERVER_URL;
	public static String CHAT_DISC_CACHE_DIR = "enterprisefile";

	private static DisplayImageOptions mCacheOptions = null;
	/**
	 * 128 × 1024 × 1024 = 134217728 bytes.
	 */
	private static int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;
	/**
	 * The folder is named by CHAT_DISC_CACHE_DIR inside the app's cache storage, the same name
	 * CacheHelper uses for its disk cache.
	 */
	public static File getCacheImageFilePath() {
		return StorageUtils.getIndividualCacheDirectory(AppFactory
				.instance().getApplicationContext(), CHAT_DISC_CACHE_DIR);
	}

	/**
	 * Built once under the class lock. Images load after a 500 ms delay, are cached in memory and
	 * on disk, are downsampled by integer factors and respect EXIF orientation.
	 */
	public synchronized static DisplayImageOptions getCacheOpt() {
		if (mCacheOptions == null) {
			mCacheOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.enterprise_image_loading)
					.showImageForEmptyUri(R.drawable.enterprise_image_failed)
					.delayBeforeLoading(500)
					.showImageOnFail(R.drawable.enterprise_image_failed)
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true)
					.build();
		}
		return mCacheOptions;
	}

	public static String	ENTERPRISE_DATABASE_PATH = "/Android/data/com.nd.cloudoffice.enterprisefile/database";
	
	
	public static String	ENTERPRISE_DATABASE_NAME = "ENTERPRISEDB";
	
	public static  Map<String, String> reqHeader ;
	
	/**
	 * Built on first call, with the default avatar shown while loading, for an empty URI and on
	 * failure.
	 */
	public static DisplayImageOptions getImgLoaderOptions() {
		if (imgLoaderOptions == null) {
			initImageLoaderOptions(R.drawable.enterprise_default_avatar);
		}
		return imgLoaderOptions;
	}

	private static DisplayImageOptions imgLoaderOptions;

	private static void initImageLoaderOptions(int resId) {
		imgLoaderOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.showImageOnLoading(resId).cacheInMemory().cacheOnDisc().build();
	}
	
	private static final  String checkMethodName = "GET";
	private static String checkUrl ;
	private static String sid;
	
	/**
	 * 设置请求头信息
	 * @param reqHeader
	 */
	public static void setReqHeader(Map<String, String> reqHeader){
		EnterpriseFileConfig.reqHeader = reqHeader;
	}
	
	/**
	 * 获取加密秘钥
	 */
	public static String getSid() {
		// Computed again on each call as a GET auth header for checkUrl, with line breaks removed,
		// and the result is also kept in sid.
		sid = NDApp.getAuthHeader(checkMethodName,checkUrl).replace("\n", "");
		return sid;
	}
	
	/**
	 * FORMAL and FORMAL_B share one set of addresses. AWS leaves HR_SERVER_URL as it was, which is
	 * null if it was never set. Every other value, including null, takes the last branch.
	 */
	public static void initUrls(ProtocolConstant.ENV_TYPE type) {
		if(type == ProtocolConstant.ENV_TYPE.FORMAL || type == ProtocolConstant.ENV_TYPE.FORMAL_B ){//正式环境
			HR_SERVER_URL = "http://prod.office.example/hr/api/";
			ENTERPRISE_SERVER_URL = "http://prod.office.example/cloudofficeweb/api/";
			checkUrl = "http://prod.office.example/cloudofficeweb/api/"; 

		}else if(type == ProtocolConstant.ENV_TYPE.AWS){//海外环境
			ENTERPRISE_SERVER_URL = "http://aws.office.example/api/";
			checkUrl = "http://aws.office.example/api/"; 
			
		}else{//测试环境
			HR_SERVER_URL = "http://test.office.example/hr/api/";
			ENTERPRISE_SERVER_URL = "http://test.office.example/cloudofficeweb/api/";
			checkUrl = "http://test.office.example/cloudofficeweb/api/"; 
			
		} 
		
	}

}
