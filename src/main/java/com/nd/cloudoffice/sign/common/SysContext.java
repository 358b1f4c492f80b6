/*
 * Holds process-wide static settings and cached server values for sign-in features, and fills them
 * from the server in the background. initSysContext queues one Runnable on NDApp.threadPool for
 * each value still in its unset state. Each Runnable calls a BzSign method and writes its static
 * field only when that call succeeds. Callers read these fields directly, so a value may still be
 * unset until its Runnable has finished.
 */
package com.nd.cloudoffice.sign.common;

import android.text.TextUtils;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.sign.entity.BaseSet;
import com.nd.cloudoffice.invite.entity.ResponseEn;

import java.util.Date;

import org.joda.time.DateTime;

public class SysContext {
	private static final String TAG = "ERPMobile_SysContext";

	public static final int Type_SignAdd = 10001;// 智能签到
	public static final int Type_Tuning = 10002;// 调休申请
	public static final int Type_Setting = 10003;// 设置
	public static final int Type_Addr = 10004;// 地点

	public static final String SignChangeAction = "com.nd.cloudoffice.face.SIGN_SUCCESS";
	static private float defaultScalePercent = 200.0f;
	private static Date date;
	public static String serverDate; // 服务端日期(yyyy-MM-dd)
	public static String serverTime; // 服务端时间(yyyy-MM-dd HH:mm:ss)
	public static String personId; // 当前登入用户person id
	public static int range; // 有效签到范围
	public static String erpUrl;
	public static String serverUrl = "http://test-server.example";
	public static String mobileServerUrl;
    public static String examUrl;

	public static boolean debugger = false;
	/**
	 * Built once when the class loads, so later changes to serverUrl do not change it.
	 */
	public static String imgUrl = serverUrl + "/officephoto/";
	public static String isAdmin = "1";// 当前登入用户是否具有公司签到管理权限
	public static boolean editPlace = false;// 刑添加/修改地点名称
	public static boolean upLoad = false;// 签到后是否手动上传
	public static boolean facerecognition = false;// 人脸识别重登录标志
	public static boolean backbtnshow = false;
	public static boolean customershow = false;//经销商签到客户本地数保存和客户拜访客户本地数据保存确保在不同的移动端程序中不会互相干扰
	public static String REFRESH_SIGNRECORD_LIST = "REFRESH_SIGNRECORD_LIST"; // 修改或新增签到地点后去更新签到记录里的指定某一条签到记录的签到地点
	public static String REFRESH_PLACE_LIST = "REFRESH_PLACE_LIST"; // 是否获取网络数据
	public static String REFRESH_REMIND_LIST = "REFRESH_REMIND_LIST"; // 是否获取网络数据
	public static float getDefaultScalePercent() {
		return defaultScalePercent;
	}

	/**
	 * 获取服务器主机URL(不加aspx)
	 * 
	 * @return URL
	 */
	public static String getDomainURL() {
		// Removes the "/ServiceHost" segment wherever it occurs; a URL without it comes back
		// unchanged.
		return serverUrl.replace("/ServiceHost", "");
	}

	/**
	 * 构造接口方法URL
	 * 
	 * @param aspxName
	 *            aspx名称
	 * @return URL
	 */
	public static String getServerURL(String aspxName) {
		if (TextUtils.isEmpty(serverUrl)) {
			// initSysContext only queues background fetches and never assigns serverUrl, so the
			// URL below is built from the current value right away.
			initSysContext();
		}
        return serverUrl + "/" + aspxName;
	}
	
	public static String getExamURL(String aspxName) {
        if (TextUtils.isEmpty(serverUrl)) {
            initSysContext();
        }
        // The address comes from examUrl with aspxName as the action value, e.g. "X" gives examUrl
        // + "/A0_frmExamAjaxForApp.aspx?action=X".
        return examUrl + "/A0_frmExamAjaxForApp.aspx?action=" + aspxName;
    }
	

	public static void initSysContext() {

		// 获取当前服务器日期
		if (serverTime == null) {
			NDApp.threadPool.submit(mGetServerTime);
		}
		
		// 获取当前人PersonId
		if (personId == null) {
			NDApp.threadPool.submit(mGetPersonId);
		}
		
		// 当前登入用户是否拥有考勤组权限
		if (isAdmin == null) {
			NDApp.threadPool.submit(mIsComAdmin);
		}
		
		// 获取有效签到范围
		if (range == 0) {
			NDApp.threadPool.submit(getBaseSet);
		}
	}

	/**
	 * 获取当前服务器时间
	 */
	public static Runnable mGetServerTime = new Runnable() {

		@Override
		public void run() {
			date = BzSign.mGetServerTime();
			// On a null result both strings stay unchanged, so the next initSysContext call queues
			// the fetch again; both are formatted from the same DateTime, so the date and the time
			// agree.
			if (null != date) {
				DateTime dt = new DateTime(date);
				serverDate = JodaTimeUtil.formatDate("yyyy-MM-dd", dt);
				serverTime = JodaTimeUtil.formatDate("yyyy-MM-dd HH:mm:ss", dt);
			}
		}
	};

	/**
	 * 获取当前人PersonId
	 */
	public static Runnable mGetPersonId = new Runnable() {

		@Override
		public void run() {
			ResponseEn personi = BzSign.mGetPersonIdByUCID();
			// Only a response with code 1 counts; otherwise personId stays null and is fetched
			// again on the next initSysContext call.
			if (personi != null && 1 == personi.getCode()) {
				personId = personi.getData().toString();
			}
		}
	};

	/**
	 * 当前登入用户是否拥有考勤组权限
	 */
	public static Runnable mIsComAdmin = new Runnable() {

		@Override
		public void run() {
			boolean isc = BzSign.mIsComAdmin();
			if (isc) {
				isAdmin = "1";
			} else {
				isAdmin = "0";
			}
		}
	};
	
	/**
	 * 获取有效签到范围
	 */
	public static Runnable getBaseSet = new Runnable() {

		@Override
		public void run() {
			ResponseEn e = BzSign.mGetBaseSet();
			if (e != null) {
				if (1 == e.getCode()) {
					try {
						BaseSet bs = JSONHelper.getEn(e.getData().toString(), BaseSet.class);
						// The distance is truncated toward zero, e.g. 150.7 becomes 150.
						range = new Double(bs.getLDistance().doubleValue()).intValue();
					} catch (Exception ex) {
						ex.printStackTrace();
						// A null response, a code other than 1, or a failure while parsing or
						// reading the distance all fall back to a range of 100.
						range = 100;
					}
				} else {
					range = 100;
				}
			} else {
				range = 100;
			}
		}
	};
	
	/**
	 * 构造函数
	 */
	public SysContext() {
	}

}
