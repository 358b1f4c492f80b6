package com.erp.android.im.da;

import com.erp.android.im.entity.EnGrowUp;
import com.erp.android.im.entity.EnGrowUpAndCheck;
import com.erp.android.im.entity.EnSign;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

/**
 * @ClassName DaGrowUp
 * @Describe 成长值
 */
public class DaGrowUp {
	private static final String TAG = "ERPMobile_IM_DaGrowUp";

	public DaGrowUp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 
	 * @Title getGrowUpInfo
	 * @Description 获取成长值信息
	 * @param userID
	 * @param sid
	 * @return EnGrowUp
	 */
	public EnGrowUp getGrowUpInfo(String userID, String sid) {
		// Each method logs the full URL and the organization ID and name under the
		// MyHabitComponent tag before sending, and it reads the organization values only for that
		// logging.
		String method = "getGrowUpInfo";
		String url = SysContext.getServerURL("ToDoList");
		url += method;
		Logger.w("MyHabitComponent", "getGrowUpInfo url " + url);
		Logger.w(
				"MyHabitComponent",
				"getGrowUpInfo Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userID);
		paramList.add("sid", sid);

		// This stays the result when the request throws, so a failure returns a default entity
		// rather than null.
		EnGrowUp en = new EnGrowUp();
		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnGrowUp.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getGrowUpInfo]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取成长值信息
	 * 
	 * @param userID
	 * @param sid
	 * @return
	 */
	public EnGrowUpAndCheck getGrowUpInfoAndCheck(String userID, String sid) {
		// This sends the same parameters as getGrowUpInfo, but to its own endpoint, and maps the
		// reply to a type that also carries login info.
		String method = "getGrowUpInfoAndCheck";
		String url = SysContext.getServerURL("ToDoList");
		url += method;
		Logger.w("MyHabitComponent", "getGrowUpInfoAndCheck url " + url);
		Logger.w(
				"MyHabitComponent",
				"getGrowUpInfoAndCheck Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userID);
		paramList.add("sid", sid);

		// The non-null default matters here because BzGrowUp.getGrowUpInfoAndCheck calls getGrow
		// on this result without a null check.
		EnGrowUpAndCheck en = new EnGrowUpAndCheck();
		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnGrowUpAndCheck.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getGrowUpInfoAndCheck]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 用户签到状态及签到天数
	 * 
	 * @param userID
	 * @return
	 */
	public String[] isSigned(String userID) {
		String method = "isSigned_new";
		String url = SysContext.getServerURL("ToDoList");
		url += method;
		Logger.w("MyHabitComponent", "isSigned url " + url);
		Logger.w(
				"MyHabitComponent",
				"isSigned Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userID);
		// The reply is read as a comma-separated pair, so "1,12" splits into {"1", "12"}, and a
		// reply with no comma gives a single element.
		String en = "";

		try {
			en = BizJSONRequest.sendForEntity(url, paramList,String.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[isSigned]" + e.getStackTrace().toString());
			e.printStackTrace();
			// This fallback keeps the two-part shape, which BzGrowUp.isSigned parses to {-1, -1}.
			en = "-1,-1";
		}
		return en.split(",");// 前面表示是否签到，后面表示签到的天数
	}

	/**
	 * 用户签到
	 * 
	 * @param userID
	 * @return
	 */
	public EnSign signInWithVip(String userID, int vip) {
		String method = "signInWithVip";
		String url = SysContext.getServerURL("ToDoList");
		url += method;
		Logger.w("MyHabitComponent", "signIn url " + url);
		Logger.w(
				"MyHabitComponent",
				"signIn Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userID);
		// vip is sent as its decimal string, so 0 becomes "0".
		paramList.add("vip",String.valueOf(vip));

		EnSign en = new EnSign();

		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnSign.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[signIn]" + e.getStackTrace().toString());
			e.printStackTrace();
		}

		return en;
	}

	/**
	 * 签退(apk的签退)
	 * 
	 * @param userID
	 * @param sid
	 * @return
	 */
	public EnSign signOut(String userID, String sid) {
		String method = "signOut_new";
		String url = SysContext.getServerURL("ToDoList");
		url += method;
		Logger.w("MyHabitComponent", "signOut_new url " + url);
		Logger.w(
				"MyHabitComponent",
				"signOut_new Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userID);
		paramList.add("sid", sid);

		EnSign en = new EnSign();
		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnSign.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[signOut]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return en;
	}

}
