/*
 * Builds service URLs for the time-management back end. The path layout is chosen by isCloud, and
 * the base is the custom server from the app-wide SysContext when that is non-empty, otherwise
 * serverUrl.
 */
package com.nd.erp.schedule.common;

import android.text.TextUtils;

public class SysContext {
	private static final String TAG = "ERPMobile_SysContext";
	public static String serverUrl;
	
	//表示服务器属于标准版还是云版
	public static boolean isCloud=false;
	
	/**
	 * @return the defaultScalePercent
	 */
	public static float getDefaultScalePercent() {
		return 200;
	}

	
	public static String getServerURL(String serviceName){
		
		if(isCloud){
			return serverUrl()+ "/api/cloudoffice/TimeManage/" + serviceName
					+".ashx";
		}else{
			
			return serverUrl() + "/ServiceHost/TimeManage/json/"
					+serviceName;
		}
		
	}
	/**
	 * In cloud mode the module is ignored and the single-argument form builds the URL.
	 */
	public static String getServerURL(String module,String serviceName){
		
		if(isCloud){
			return getServerURL(serviceName);
		}else{
			return serverUrl() + "/ServiceHost/"+ module +"/json/"+serviceName;
		}
		
	}
	private static String serverUrl(){
		
		return !TextUtils.isEmpty(nd.erp.android.app.SysContext.getCustomServer()) ? nd.erp.android.app.SysContext.getCustomServer() : serverUrl;

	}
}
