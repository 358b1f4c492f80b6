/*
 * Static wrappers over one shared DaGrowUp instance for growth value, sign-in status, sign-in and
 * sign-out calls, and most of them pass their arguments straight through. getGrowUpInfoAndCheck
 * also sets the request headers from a successful login result before it returns the growth value.
 * isSigned turns the two returned strings into ints.
 */
package com.erp.android.im.bz;

import com.erp.android.im.da.DaGrowUp;
import com.erp.android.im.entity.EnGrowUp;
import com.erp.android.im.entity.EnGrowUpAndCheck;
import com.erp.android.im.entity.EnSign;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.LoginResultStatusWithPersonInfo;

public class BzGrowUp {
	private static DaGrowUp dal_growup = new DaGrowUp();

	public BzGrowUp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取成长值信息
	 * 
	 * @param userID
	 * @param sid
	 * @return
	 */
	public static EnGrowUp getGrowUpInfo(String userID, String sid) {
		return dal_growup.getGrowUpInfo(userID, sid);
	}

	public static EnGrowUp getGrowUpInfoAndCheck(String userID, String sid) {
		EnGrowUpAndCheck growandcheck = dal_growup.getGrowUpInfoAndCheck(userID, sid);
		EnGrowUp growup = null;
		// A missing growth value returns null without touching the headers, and the headers are
		// set only when login info exists and reports success.
		if (growandcheck.getGrow() != null) {
			LoginResultStatusWithPersonInfo info = growandcheck.getInfo();
			if(info !=null &&info.getIsSuccess()){
				BizJSONRequest.setHeaderByUserInfo(info.getPersonInfo().getsPersonCode(), info.getUserGUID());
			}
			growup = growandcheck.getGrow();
		} else {
			growup = null;
		}
		return growup;
	}

	/**
	 * 获取当前登录用户的签到状态(0表示未签到，1表示已签到) 签到总天数
	 * 
	 * @param userID
	 * @return
	 */
	public static int[] isSigned(String userID) {
		// A slot stays -1 when parsing fails: "1,5" gives {1, 5}, but "1,x" gives {1, -1} because
		// slot 0 was already set.
		int[] result = new int[] { -1, -1 };
		try {
			String[] signed = dal_growup.isSigned(userID);
			result[0] = Integer.valueOf(signed[0]);
			result[1] = Integer.valueOf(signed[1]);
		} catch (final NumberFormatException e) {
		}
		return result;
	}

	
	/**
	 * 用户签到.(分低版本)，默认0
	 * 
	 * @param userID
	 * @return
	 */
	public static EnSign signInWithVip(String userID, int vip) {
		return dal_growup.signInWithVip(userID, vip);
	}

	/**
	 * 用户签退
	 * 
	 * @param userID
	 * @return
	 */
	public static EnSign signOut(String userID, String sid) {
		return dal_growup.signOut(userID, sid);
	}

}
