/*
 * Holds the module's shared settings: fixed constants for form states, list kinds, paging and
 * broadcast actions, plus server addresses that stay null until initUrls fills them for the chosen
 * environment. getAuth and getSid sign requests against checkUrl, so initUrls must run before
 * either of them. initPageCodes fetches the form-type list on the app thread pool and caches it in
 * the local database for the signed-in user. getAPIUrl builds endpoint addresses from a base such
 * as ESOP_SERVER_URL.
 */
package com.nd.erp.esop.common;

import android.content.Context;
import android.os.Environment;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.PageCode;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import http.HTTPException;

import java.io.File;
import java.util.ArrayList;

/**
 * 简单配置
 */
public class EsopConfig {

	//保存表单是否离线模式还是在线模式，用于原生与H5交互保存表单数据用参数传递，如果为true则表示走离线模式，直接调用postMessage()保存，
	//若为false则需要调用handeUrlRequest()来在线保存
	public static final boolean isOffLineMode = true;
	
	//存放表单模板和其它文件目录
	public static final String path= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CloudOffice" + File.separator;
	
	//eSOP服务器地址 
	public static  String ESOP_SERVER_URL;
	
	//eSOP H5模块远程服务器地址
	public static  String JS_REMOTE_URL;
	
	//当前h5文件版本，通过js的version参数带入原生用于判断各个js文件的版本
	public static final String JSVERSION = "2.0";
	
	/**
	 * HTTP method that getAuth and getSid pass together with checkUrl when they build the auth
	 * header.
	 */
	private static final String checkMethodName = "POST";
	
	/**
	 * Host used for signing requests; it stays null until initUrls runs.
	 */
	public static String checkUrl;

	// 表单状态 全部 待审批 通过 未通过 撤销
	public final static int FormStateAll = 0;
	public final static int FormStateApprovaling = 1;
	public final static int FormStatePassed = 2;
	public final static int FormStateUnPassed = 3;
	public final static int FormStateHasCanceled = 4;
	
	//是否需要将异常捕获并且在trace中警示
	public final static boolean needCaughtExceptionSelf=false;
	


	public static class FormType {
		public static int Leave = 1;
		public static int WorkOut = 2;
		public static int BusinessTrip = 3;
		public static int MoneyBack = 4;
		public static int ThingGet = 5;
		public static int WorkAsk = 6;
	}

	/**
	 * 通知更新icon数字的广播
	 */
	public static final String CountChangeAction = "com.nd.erp.cloudesop.countChangeAction";
	
	/**
	 * 在审批列表界面权限不足后需要广播给voucherType列表界面进行数据更新
	 */
	public static final String FormNoPermissionAction = "com.nd.erp.cloudesop.formNoPermissionAction";
	/**
	 * 发送获取js数据成功的广播，以便刷新webview，加载js列表
	 */
	public static final String JsDataGetAction = "com.nd.erp.cloudesop.JsDataGetAction";
	
	/**上传附件到所有者服务器成功的广播**/
	public static final String UploadRecordSuccessAction = "com.nd.erp.cloudesop.UpFileSuccessAction";
	
	/**审批动态列表变化通知action**/
	public static final String ApprovalFormListChangeAction = "com.nd.erp.cloudesop.ApprovalformChangeAction";

	// 我的审批 我的申请 我的抄送
	public static final int MyApproval = 2;
	/**
	 * MyApply is 1, MyApproval 2 and MySend 3, so the declared order does not match the numeric
	 * order.
	 */
	public static final int MyApply = 1;
	public static final int MySend = 3;

	/**
	 * Page numbering starts at 1, not 0, with ten items per page.
	 */
	public static final int LPageIndex = 1;
	public static final int LPageSize = 10;

	// 待审批 已审批
	public static final int NoApproved = 1;
	public static final int Approved = 2;
	
	
	
	/**
	 * 判断sd卡是否存在cloudOffice文件夹，若不存在，则自动创建一个。
	 */
	public static void checkAndCreateCloudOfficeFile() {
		// mkdir creates only the last directory level and its result is ignored, so this succeeds
		// only when the external storage root already exists.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}

    
	/**
	 * Holds the last value returned by getSid; each call overwrites it.
	 */
	private static String sid;
	/**
	 * 拼装api地址
	 * 
	 * @param baseUrl
	 *            api地址
	 * @param name
	 *            api模块，例如 People
	 * @param method
	 *            api名称，例如 DoLogin
	 * @return
	 */
	public static String getAPIUrl(String baseUrl, String name, String method) {
		// Example: a base, People and DoLogin give base/People/DoLogin.ashx; no slash is trimmed,
		// so a base that ends in a slash yields a double slash.
		return baseUrl + "/" + name + "/" + method + ".ashx";

	}

	/**
	 * 取得Auth
	 * 
	 * @return
	 */
    public static String getAuth(){
        // Signs with POST and checkUrl, so the result reflects whatever environment initUrls last
        // set.
        return NDApp.getMacAuther(checkMethodName, checkUrl);
    }
    

	/**
	 * 取得sid
	 * 
	 * @return
	 */
	public static String getSid() {
		// Every newline is removed from the header text before it is cached in sid and returned.
		sid = NDApp.getAuthHeader(checkMethodName, checkUrl).replace("\n", "");
		return sid;
	}
	
	
	
    /**
     * Runs asynchronously and returns at once. The fetched list is stored only when it is
     * non-empty, keyed by the current user's org and user ids. An HTTPException is printed and
     * dropped, so nothing is written.
     */
    public static void initPageCodes(final Context context) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                        ArrayList<PageCode> pageCodes = EsopBz.GetFormTypeList();
                        if (pageCodes != null && pageCodes.size() > 0) {
                            CloudFormDBManager.insertFormTypes(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), pageCodes);
                        }
                } catch (HTTPException e) {
                        e.printStackTrace();
                }
            }
        });
    }
    
    public  static void initUrls(ProtocolConstant.ENV_TYPE env){
    	// The environment is recorded globally before any address is chosen.
    	EnvConfig.setCurEnvType(env);
    	// Both production types share one address set; AWS gets its own signing host but the test
    	// server and static paths; every other type falls through to the test set.
    	if(env==ProtocolConstant.ENV_TYPE.FORMAL||env==ProtocolConstant.ENV_TYPE.FORMAL_B){
    		ESOP_SERVER_URL = "http://office.example/api/cloudoffice";
    		checkUrl = "http://office.example";
    		JS_REMOTE_URL = "http://static.office.example/mobileh5/esop/";
    	}else if(env==ProtocolConstant.ENV_TYPE.AWS){
    		ESOP_SERVER_URL = "http://test.office.example/api/cloudoffice";
    		checkUrl = "http://aws.office.example";
    		JS_REMOTE_URL = "http://static.test.office.example/mobileh5/esop/";
    	}else{
    		ESOP_SERVER_URL = "http://test.office.example/api/cloudoffice";
    		checkUrl = "http://test.office.example";
    		JS_REMOTE_URL = "http://static.test.office.example/mobileh5/esop/";
    	}
    }
    
}
