/*
 * Holds static settings for the HR profile module. initUrls picks the server base URL and the
 * auth-check URL for an environment type, getAPIUrl joins the base with a module and method for
 * each request, and getSid derives a session id from NDApp's auth header for the check URL.
 * initUrls must run before getAPIUrl's callers or getSid, because both URL fields start as null.
 * The two image option getters each build their DisplayImageOptions on the first call and return
 * that same object afterwards.
 */
package com.nd.cloudoffice.hrprofile.common;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

/**
 * 人力档案配置常量类
 */
public class HrpProfileConfig {

    /**
     * 是否捕获异常
     */
    public static final boolean needCaughtExceptionSelf = false;
    
    // HTTP请求基地址变量定义
    public static String QUESTION_SERVER_URL;
    
    /** 当前页码（接口） */
    public static final int PageIndex = 1;
    /** 每页显示条数 (接口) */
    public static final int PageSize = 10;
    
    /**
     * 数据库路径
     */
    public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.hrprofile/database";
    public static String mDatabaseName = "hrprofileDB";
    
    /** 获取任务编码 */
    public static final int GetSelectTasksRequestCode = 1;
    /** 选择考核任务编码 */
    public static final int TaskChooseRequestCode = 2;
    /** 绩效面谈 */
    public static final int PerformanceTalkRequestCode = 3;

    /** 立即检查 */
    public static final int Check = 1;

    /** 选择审核人 */
    public static final int Select = 2;

    /** 重新检查 */
    public static final int ReCheck = 4;

    /** 填写评语 */
    public static final int Comment = 3;

    /** 面谈反馈 */
    public static final int FaceTalk = 5;

    /**
     * 头像加载选项
     */
    private static DisplayImageOptions imgLoaderOptions;
    
    /**请求头**/
    public static Map<String, String> reqHeader;

    /**
     * This holds the last value getSid produced and is overwritten on every call.
     */
    private static String sid;
    
    /**
     * 获取图片默认加载选项<br/>
     */
    public static DisplayImageOptions getImgLoaderOptions(){
        // Built on the first call. The default avatar is used for an empty URI, a failed load and
        // the loading state, and cacheInMemory and cacheOnDisc are enabled.
        if (imgLoaderOptions == null)
            initImageLoaderOptions(R.drawable.hrprofile_default_avatar);
        return imgLoaderOptions;
    }
    
    /**
     * 初始化用户头像加载选项<br/>
     */
    private static void initImageLoaderOptions(int defaultImgIndex) {
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImgIndex)
                .showImageOnFail(defaultImgIndex)
                .showImageOnLoading(defaultImgIndex).cacheInMemory()
                .cacheOnDisc().build();
    }
    
    public HrpProfileConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /** 图片缓存的文件夹 */
    private static String CHAT_DISC_CACHE_DIR = "hrprofile";

    /***
     * 图片缓存加载选项
     */
    private static DisplayImageOptions mCacheOptions = null;

    /* 消息图片本地缓存大小最大限制 */
    private static int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;
    
    /**
     * initUrls sets this to the same base as QUESTION_SERVER_URL in every branch. getSid signs it
     * with checkMethodName.
     */
    private static String checkUrl;
    private static final String checkMethodName = "GET";
    
    
    /**
     * 获取图片缓存路径<br/>
     * 
     * @return
     */
    public static File getCacheImageFilePath() {
        return StorageUtils.getIndividualCacheDirectory(
                AppFactory.instance().getApplicationContext(),
                CHAT_DISC_CACHE_DIR);

    }
    
    /**
     * 获取图片缓存配置信息<br/>
     * 
     * @return
     */
    public synchronized static DisplayImageOptions getCacheOpt() {
        // Because the method is synchronized, threads calling it at the same time on first use
        // share one built instance. Images wait 500 ms before loading and are decoded with
        // IN_SAMPLE_INT scaling, which takes EXIF data into account.
        if (mCacheOptions == null) {
            mCacheOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.hrprofile_image_loading)
                    .showImageForEmptyUri(R.drawable.hrprofile_image_failed)
                    .delayBeforeLoading(500)
                    .showImageOnFail(R.drawable.hrprofile_image_failed)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .build();
        }

        return mCacheOptions;
    }
    
    /**
     * 初始化请求Url
     * @param envType
     */
    public static void initUrls(ProtocolConstant.ENV_TYPE envType) {
        // FORMAL and FORMAL_B share one base and AWS has its own. Any other environment type,
        // including null, falls through to the test base.
        if(envType == ProtocolConstant.ENV_TYPE.FORMAL || envType == ProtocolConstant.ENV_TYPE.FORMAL_B){
            QUESTION_SERVER_URL = "https://hr.example/hr/api";
            checkUrl = "https://hr.example/hr/api";
        }else if(envType == ProtocolConstant.ENV_TYPE.AWS){
            QUESTION_SERVER_URL = "https://aws-hr.example/api";
            checkUrl = "https://aws-hr.example/api";
        } else{
            QUESTION_SERVER_URL = "https://test-hr.example/hr/api";
            checkUrl = "https://test-hr.example/hr/api";
        }
    }
    
    /**
     * 拼装请求路径<br/>
     * 
     * @param ServerUrl
     *            服务器地址
     * @param module
     *            模块名
     * @param method
     *            接口名
     * @return
     */
    public static String getAPIUrl(String ServerUrl,String module,String method) {
        // No slashes are trimmed. For example, getAPIUrl(base, "staff", "getsl") gives base +
        // "/staff/getsl", and a base ending in "/" would produce "//".
        return ServerUrl  + "/"+module +"/" +method;
    }
    
    public static String getSid() {
        // The auth header is requested for a GET on checkUrl, so initUrls must already have set
        // checkUrl.
        String sidAndCrmid = NDApp.getAuthHeader(checkMethodName, checkUrl);
        // Every newline is removed, not only a trailing one. For example, "ab\ncd" becomes "abcd".
        sid = sidAndCrmid.replace("\n","");
        return sid;
    }

    /**
     * 设置请求头
     */
    public static void setReqHeader(Map<String, String> map){
        // This stores the caller's map reference itself, so later changes to that map show up in
        // reqHeader.
        reqHeader = map;
    }

}
