/*
 * Holds shared settings for the chat-record module. These are action codes, paging defaults,
 * per-environment server base URLs, lazily built image display options, a request header map and
 * an auth header string. initUrls must run before getSid or any read of QUESTION_SERVER_URL,
 * because both base URLs stay null until it picks them from the environment type. The URL builders
 * only join their arguments with slashes. Each option getter builds its DisplayImageOptions on
 * first call and returns that same instance afterwards.
 */
package com.nd.cloudoffice.chatrecord.common;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

public class ChatRecordConfig {
    public static final int GetSelectTasksRequestCode = 1;
    public static final int TaskChooseRequestCode = 2;
    public static final int PerformanceTalkRequestCode = 3;
    /**
     * Numeric codes 1 to 5 for kinds of action. Each value is distinct, so one int can say which
     * kind applies.
     */
    public static final int Check = 1;
    public static final int Select = 2;
    public static final int Comment = 3;
    public static final int ReCheck = 4;
    public static final int FaceTalk = 5;
    private static final String checkMethodName =  "GET";
    /**网络请求参数**/
    public static final int PageIndex = 1;
    /**
     * Paging defaults: the first page has index 1 and each page asks for 10 records.
     */
    public static final int PageSize = 10;
    private static String sid;
    private static String CHAT_DISC_CACHE_DIR = "chatrecord";
    public static  String QUESTION_SERVER_URL;
    private static DisplayImageOptions mCacheOptions = null;
    private static DisplayImageOptions imgLoaderOptions;
    /**
     * 128 * (1 << 20) = 128 * 1,048,576 = 134,217,728 bytes, that is 128 MB.
     */
    private static int DISC_CACHE_SIZE_128MB = 128 * (1 << 20);
    public static Map<String,String> reqHeader;
    private static String checkUrl;
    //地址请求头
    public static String getAPIUrl(String apiPrefix,String apiService, String route){
        // Joins the parts with one slash between each and trims nothing. For example ("p", "svc",
        // "list") gives "p/svc/list", and a prefix that already ends in "/" yields a double slash.
        return apiPrefix + "/" + apiService + "/" + route;
    }

    public static void initUrls(ENV_TYPE env_type) {
        // FORMAL and FORMAL_B share one pair of URLs and AWS has its own. Every other type,
        // including null, falls to the last branch, since == against a constant is false for null.
        if (env_type == ENV_TYPE.FORMAL ||env_type == ENV_TYPE.FORMAL_B) {
            QUESTION_SERVER_URL = "http://prod.example/crm/api";
            checkUrl = "http://prod.example/crm/api";
        } else if(env_type == ENV_TYPE.AWS){
            QUESTION_SERVER_URL = "http://intl.example/api";
            checkUrl = "http://intl.example/api";
        } else {
        	QUESTION_SERVER_URL = "http://staging.example/crm/api";
        	checkUrl = "http://staging.example/crm/api";
        }
    }
    public static String getAPIUrlNoFiled(String apiPrefix,String apiService){
        // Same as getAPIUrl without a route, so the result always ends in a slash. For example
        // ("p", "svc") gives "p/svc/".
        return apiPrefix + "/" + apiService + "/";
    }

    public static File getCacheImageFilePath(){
        // Resolves a per-app cache folder named by CHAT_DISC_CACHE_DIR, using the application
        // context from the app factory.
        return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), CHAT_DISC_CACHE_DIR);
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The 500 ms delay and integer
     * subsample scaling apply to every image shown with these options.
     */
    public static synchronized DisplayImageOptions getCacheOpt(){
        if(mCacheOptions == null){
            mCacheOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.chatrecord_image_loading)
                    .showImageForEmptyUri(R.drawable.chatrecord_image_failed).delayBeforeLoading(500)
                    .showImageOnFail(R.drawable.chatrecord_image_failed).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .build();
        }
        return mCacheOptions;
    }

    public static final boolean needCaughtExceptionSelf = false;




    /**
     * 获取图片加载选项
     * @return 图片加载选项
     */
    public static DisplayImageOptions getImgLoaderOptions(){
        // Built on first call, with the default avatar used for loading, empty URI and failure
        // alike.
        if(null == imgLoaderOptions){
            initImageLoaderOptions(R.drawable.chatrecord_default_avatar);
        }
        return imgLoaderOptions;
    }
    private static void initImageLoaderOptions(int workDefaultDrawable){
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(workDefaultDrawable)
                .showImageOnFail(workDefaultDrawable)
                .showImageOnLoading(workDefaultDrawable)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }
    public static void setReqHeader(Map<String,String> reqHeader) {
        // Stores the caller's map reference itself, so later changes the caller makes to that map
        // are visible through this field.
        ChatRecordConfig.reqHeader = reqHeader;
    }

     public static String getSid() {
        // Recomputed on every call from the GET method and the checkUrl that initUrls set.
        // Newlines are stripped from the header, and the result is also kept in sid.
        sid = NDApp.getAuthHeader(checkMethodName, checkUrl).replace("\n", "");
        return sid;
    }
}
