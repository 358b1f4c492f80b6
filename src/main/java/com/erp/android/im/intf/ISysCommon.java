/*
 * Sets NDApp.context and ERPApp.SysHeadId for plugin use, then starts the base-data import, and on
 * a first entry for sid also imports frequent persons and projects. Every exception is printed and
 * swallowed, so the caller gets no error signal.
 */
package com.erp.android.im.intf;

import android.content.Context;
import java.util.Date;

import com.erp.android.common.ERPApp;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzSysFrame;

/**
 * 主要处理插件接口中的系统处理
 */
public class ISysCommon {
	public ISysCommon() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 提供插件层供其他使用
     * 初始化
     * @param context
     * @param sid
     * @param appKey
     * @param defSysHeadId
     * @param isDebug
     */
	public static void ERPSysInit(Context context, String sid, String appKey, int defSysHeadId,boolean isDebug){
		/*1、设置调用内核插件的上下文*/
		try{
			NDApp.context=context;
			
			/*2、设置默认系统*/
			ERPApp.SysHeadId =  defSysHeadId;
			
			/*3、系统首次进入、导入基础数据*/
			try{
				BzSysFrame.asyncImportBaseDataIfNeed();
				
				/*判断是否为系统首次进入*/
				Date[] times = BzLoginUser.getTimes(sid);
				// A null first time for sid marks a first entry. An exception here skips the
				// remaining imports, but both fields stay set.
				if(times[0] == null){
					BzSysFrame.importOftenPerson();
					BzSysFrame.importOftenProject();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
