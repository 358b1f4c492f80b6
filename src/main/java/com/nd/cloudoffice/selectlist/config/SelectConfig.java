/*
 * Holds the select-list module's shared values: paging defaults, message codes, download state
 * codes, local paths and the server base address. initUrls picks that address from the app's
 * current environment. It must run before any request URL is built, since SELECT_SERVER_URL starts
 * out null. The other values are fixed or are computed once when the class loads.
 */
package com.nd.cloudoffice.selectlist.config;

import android.os.Environment;

import com.erp.service.common.EnvConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 选以选网络，本地地址配置
 */
public class SelectConfig {
    /**
     * Paging starts at page 1 and loads 10 items per page.
     */
    public static final int    LPageIndex   = 1;
    public static final int    LPageSize    = 10;

    /**
     * 选以选刷新成功
     */
    public final static int SELECT_OPPORTUNITY_REFRESH_SUCCESS = 11;
    //选以选加载更多
    public final static int SELECT_OPPORTUNITY_LOAD_MORE_SUCCESS = 12;
    //选以选接口数据出错
    public final static int SELECT_OPPORTUNITY_GET_DATA_ERROR = 13;
    //获取数据失败
    public final static int SELECT_OPPORTUNITY_GET_DATA_FAILED = 14;

    /**
     * 表单相机、相册，大图块
     */
    public final static int TYPE_ALBUM = 1;
    public final static int TYPE_IMAGE = 2;

    /** 拍照请求 */
    public static final int REQUEST_CODE4CAPTURE = 3;
    /**
     * Computed once at class load from the public DCIM directory with camera appended; later
     * storage changes do not update it.
     */
    public static String imgPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getPath() + File.separator + "camera";


    /** 数据库路径,文件名 */
    public static String CRM_SEARCH_DATABASE_PATH = "/Android/data/" + "com.nd.cloudoffice.crmsearch" + "/database";
    public static String CRM_SEARCH_DATABASE_NAME = "CRMSEARCHDB";

    /**
     * Pattern for times with milliseconds and a numeric zone offset, where Z reads an offset such
     * as +0800.
     */
    public static SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static final String ProductDownLoadStateChangeAction = "com.product.downloadStateChangeAction";
    /**1--下载失败**/
    public static final int DownFailCode = 1;
    /**2--下载完成**/
    public static final int DownFinishCode = 2;
    /**3--下载中**/
    public static final int DownProcessCode = 3;
    /**4--没有开始下载**/
    public static final int NoDownCode = 4;
    /**5--有暂停下载**/
    public static final int HasPauseDowmCode = 5;


    /**
     * 是否离线模式
     */
    public static final boolean isOffLineMode = false;


    /** 接口地址 */
    public static String   SELECT_SERVER_URL;

    public SelectConfig(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据选一选类型获取名字
     * @param pType 选一选类型
     * @return 名字
     */
    public static String getSelectName(int pType){
        // Any type other than 1 to 4 falls back to 客户, the same name as type 1; for example 5
        // gives 客户.
        String lReault = "客户";
        switch (pType){
            case 1:{
                lReault = "客户";
                break;
            }
            case 2:{
                lReault = "联系人";
                break;
            }
            case 3:{
                lReault = "商机";
                break;
            }
            case 4:{
                lReault = "合同";
                break;
            }
        }
        return lReault;
    }
    /**
     * 将用于读取CRM数据的WebService的URL路径装配到该类变量SELECT_SERVER_URL
     */
    public static void initUrls() {

        // The environment is also stored in EnvConfig, so other code sees the same current type.
        ProtocolConstant.ENV_TYPE lEvnType = AppFactory.instance().getConfigManager().getEnvironment();
        EnvConfig.setCurEnvType(lEvnType);

        // FORMAL, FORMAL_B and AWS all get the https address; every other environment gets the
        // http address.
        if ((lEvnType == ProtocolConstant.ENV_TYPE.FORMAL) || (lEvnType == ProtocolConstant.ENV_TYPE.FORMAL_B)) {
            SELECT_SERVER_URL = "https://api.office.example/com/api";
        } else if (lEvnType == ProtocolConstant.ENV_TYPE.AWS) {
            SELECT_SERVER_URL = "https://api.office.example/com/api";
        } else {
            SELECT_SERVER_URL = "http://api-test.office.example/com/api";
        }
    }


    public static String getSelectUrl() {
        // Once initUrls has run this is the base plus /getSelectCommon; before that it gives
        // "null/getSelectCommon".
        return SELECT_SERVER_URL+"/getSelectCommon";
    }
}
