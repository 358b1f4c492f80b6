/*
 * Holds static settings for the cloud office module: per-environment service base URLs, URL
 * joining, an auth string, shared image-loader display options, and constants for check types,
 * request codes and paging. The URL fields stay null until initUrls runs, and getAPIUrl would then
 * build URLs starting with "null/". The image options are built on first use and reused after
 * that.
 */
package com.nd.erp.cloudoffice.common;

import com.erp.service.app.NDApp;
import com.nd.erp.cloudoffice.view.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

/**
 * @ClassName: CloudHomeConfig
 * @Description: 云office内部配置类
 */
public class CloudHomeConfig
{
    public static final boolean needCaughtExceptionSelf = false;
    /**
     * These four base URLs are assigned only by initUrls.
     */
    public static String QUESTION_SERVER_URL;
    public static String COMM_SERVER_URL;
    public static String ESOP_SERVER_URL;
    public static String HABIT_SERVER_URL;
    // sid
    private static String sid;
    private static DisplayImageOptions imgLoaderOptions;

    /**
     * setReqHeader replaces the whole map reference rather than merging into it.
     */
    public static Map<String, String> reqHeader;

    public static void setReqHeader(Map<String, String> reqHeader)
    {
        CloudHomeConfig.reqHeader = reqHeader;
    }

    private static String checkUrl;

    private static final String checkMethodName = "GET";

    /**
     * These five are distinct codes, 1 to 5, for the kinds of check action.
     */
    public static final int Check = 1;

    public static final int Select = 2;

    public static final int Comment = 3;

    public static final int ReCheck = 4;

    public static final int FaceTalk = 5;

    /**
     * These request codes share values with the check codes above, so compare them only against
     * other request codes.
     */
    public final static int GetSelectTasksRequestCode = 1;
    public final static int TaskChooseRequestCode = 2; // 选择接受人
    public final static int PerformanceTalkRequestCode = 3; // 绩效面谈

    private static String CHAT_DISC_CACHE_DIR = "cloudHome";
    private static DisplayImageOptions mCacheOptions = null;
    /**
     * 128 * 1024 * 1024 = 134,217,728 bytes.
     */
    private static int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;
    
    /**
     * Default paging: page 1 with 20 rows.
     */
    public static final int PageIndex = 1;
	public static final int PageSize = 20;
    
    /**
     * @Title: initUrls @Description: 按环境初始化API url 地址
     */
    public static void initUrls(ProtocolConstant.ENV_TYPE envType)
    {
        // FORMAL and FORMAL_B get the same URLs. AWS points three services at one host. Every
        // other value, null included, gets the test URLs.
        if (envType == ProtocolConstant.ENV_TYPE.FORMAL || envType == ProtocolConstant.ENV_TYPE.FORMAL_B)
        {
            // 正式环境
            QUESTION_SERVER_URL = "http://office.example/api/cloudoffice";
            ESOP_SERVER_URL = "http://office.example/api/cloudoffice";
            COMM_SERVER_URL = "http://crm.office.example/crm/api";
            HABIT_SERVER_URL = "http://mobile.office.example/ServiceHost";
        }
        else if (envType == ProtocolConstant.ENV_TYPE.AWS)
        {
            QUESTION_SERVER_URL = "http://aws.office.example/api";
            COMM_SERVER_URL = "http://aws.office.example/api";
            ESOP_SERVER_URL = "http://aws.office.example/api";
            HABIT_SERVER_URL = "http://mobile.aws.office.example";
        }
        else
        {
            // 测试环境
            QUESTION_SERVER_URL = "http://test.office.example/api/cloudoffice";
            ESOP_SERVER_URL = "http://test.office.example/api/cloudoffice";
            COMM_SERVER_URL = "http://crm.test.office.example/crm/api";
            HABIT_SERVER_URL = "http://mobile.test.office.example/ServiceHost";
        }
    }

    /**
     * @Title: getAPIUrl @Description: 拼接api URL，各部分不要以/开头
     */
    public static String getAPIUrl(String baseUrl, String serviceName,
            String methodName)
    {
        String url = baseUrl + "/" + serviceName + "/" + methodName;
        return url;
    }

    /**
     * @return 获取SID返回字符串对象。
     */
    public static String getSid()
    {
        // Recomputed on every call from a GET on checkUrl. Newlines are stripped so the result
        // fits on one line, and it is also kept in sid.
        sid = NDApp.getAuthHeader(checkMethodName, checkUrl).replace("\n", "");
        return sid;
    }

    public static File getCacheImageFilePath() {
		// The image disc cache goes in an app-specific directory named "cloudHome".
		return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), CHAT_DISC_CACHE_DIR);
	}
    
	/**
	 * synchronized, so concurrent first calls build a single instance and every caller shares it.
	 * Images wait 500 ms before loading, are downsampled by whole-number factors, and follow EXIF
	 * orientation.
	 */
	public static synchronized DisplayImageOptions getCacheOpt() {
		if (mCacheOptions == null) {
			mCacheOptions = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.cloudhome_image_loading)
					.showImageForEmptyUri(R.drawable.cloudhome_image_failed)
					.delayBeforeLoading(500).showImageOnFail(R.drawable.cloudhome_image_failed)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true).build();
		}
		return mCacheOptions;
	}
    

    public static DisplayImageOptions getImgLoaderOptions()
    {
        // Built on first call, with the loading drawable used for all three placeholder states.
        if (null == imgLoaderOptions)
        {
            initImageLoaderOptions(com.nd.erp.cloudoffice.view.R.drawable.cloudhome_image_loading);
        }
        return imgLoaderOptions;
    }

    private static void initImageLoaderOptions(int defaultImage)
    {
        // The no-argument cacheInMemory() and cacheOnDisc() turn both caches on, matching
        // getCacheOpt apart from its delay, scaling, EXIF handling and separate failure image.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage).cacheInMemory()
                .cacheOnDisc().build();
    }
}
