/*
 * Holds the contract module's configuration. It covers the server base URL chosen per environment,
 * four-digit operation codes, paging defaults, event type codes, broadcast action strings, request
 * codes, download state codes and local storage paths. CONTRACT_SERVER_URL stays null until
 * initUrls runs. getAPIUrl joins path segments onto a base such as that URL.
 */
package com.nd.cloudoffice.contractmanagement.common;

import android.os.Environment;

import com.erp.service.common.EnvConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.File;
import java.text.SimpleDateFormat;

public class ContractConfig {

    /**
     * Set only by initUrls, and null before that call.
     */
    public static String CONTRACT_SERVER_URL;//合同url

    public static final String CONTRACT_MODIFY_DETAIL_INFO = "4002";//编辑合同
    public static final String CONTRACT_VIEW_DETAIL_INFO = "4001";//查看合同
    public static final String CONTRACT_VIEW_ATTACHMENT = "4006";//查看合同附件
    public static final String CONTRACT_VIEW_OPERATION_RECORD = "4010";//查看合同操作记录
    public static final String CONTRACT_TRANSFER_TO_OTHERS= "4011";//转移合同
    public static final String CONTRACT_VIEW_TALK_RECORD = "4005";//查看合同对话记录
    public static final String CONTRACT_ADD_TALK_RECORD = "4004";//添加合同对话记录

    /**
     * Page numbering starts at 1, with 10 items per page.
     */
    public static final int LPageIndex = 1;
    public static final int LPageSize = 10;

    /**
     * Event type codes run consecutively from 10001 to 10013, one per kind of contract change.
     */
    public  static final int Type_ContractAdd = 10001;
    public  static final int Type_ContractDel = 10002;
    public  static final int Type_ContractAttention = 10003;
    public  static final int Type_ContractListChange = 10004;
    public  static final int Type_ContractDelPush = 10005;
    public  static final int Type_ContractFilter = 10006;
    public  static final int Type_ContractContactsChange = 10007;
    public  static final int Type_ContractStageChange = 10008;
    public  static final int Type_ContractTeamMemChange = 10009;
    public  static final int Type_ContractAttachmentChange= 10010;
    public  static final int Type_ContractTeamMemTransfer= 10011;
    public  static final int Type_ContractCountChange= 10012;
    public  static final int Type_ContractFileChange= 10013;

    public static final String ContractListChangeAction = "com.contract.contractListChangeAction";
    public static final String ContractDownLoadStateChangeAction = "com.contract.downloadStateChangeAction";

    public static final int REQUEST_PREMISS_ALBUM	= 0x01;		// 开启相册请求码
    public static final int REQUEST_PREMISS_CAMERA = 0x02;      // 开启拍照请求码
    public static final int REQUEST_PREMISS_FILE	= 0x03;		// 开启文件请求码
    public static final int REQUEST_CODE4CAPTURE 	= 0x03;		//拍照
    public static final int TYPE_ALBUM	= 0x01;		// 相册
    public static final int TYPE_IMAGE = 0x02;      // 图片

    /**
     * Download states numbered 1 to 5.
     */
    public static final int DownFailCode = 1;
    public static final int DownFinishCode = 2;
    public static final int DownProcessCode = 3;
    public static final int NoDownCode = 4;
    public static final int HasPauseDowmCode = 5;

    public static String CONTRACT_DATABASE_PATH = "/Android/data/com.nd.cloudoffice.contract/database";
    public static final boolean isOffLineMode = false;//离线模式
    public static String CONTRACT_DATABASE_NAME ="CONTRACTDB";

    /**
     * Computed once at class load from the public DCIM directory on external storage, with a
     * "camera" subfolder appended.
     */
    public static String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "camera";
    /**
     * The pattern reads a date and time with milliseconds and a numeric zone offset, for example
     * "+0800". The instance is shared, and SimpleDateFormat is not thread-safe, so callers on
     * different threads must not use it at the same time.
     */
    public static SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public ContractConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Segments are joined with "/". A null or empty subPath or lastPath is skipped, but mainPath
     * is always appended, and a null mainPath appears as "null". For example, ("base", "contract",
     * "", "5") gives "base/contract/5".
     */
    public static String getAPIUrl(String basePath, String mainPath, String subPath, String lastPath) {
        String ret ;
        ret = basePath + "/" + mainPath;
        if (subPath != null && !subPath.equals("")) {
            ret += "/" + subPath;
        }
        if (lastPath != null && !lastPath.equals("")) {
            ret += "/" + lastPath;
        }
        return ret;
    }

    /**
     * Records the environment in EnvConfig before choosing the URL. FORMAL, FORMAL_B and AWS map
     * to the production address.
     */
    public static void initUrls(ProtocolConstant.ENV_TYPE env) {
        EnvConfig.setCurEnvType(env);

        if (env == ProtocolConstant.ENV_TYPE.FORMAL ||
                env == ProtocolConstant.ENV_TYPE.FORMAL_B) {
            /*#正式地址*/
            CONTRACT_SERVER_URL = "https://api-prod.example/crm/api";
        } else if (env == ProtocolConstant.ENV_TYPE.AWS) {
            /*#仿真地址*/
            CONTRACT_SERVER_URL = "https://api-prod.example/crm/api";
        } else {
            // Every other environment type gets the test address.
            CONTRACT_SERVER_URL = "http://api-test.example/crm/api";
        }
    }
}
