/*
 * Server-side schedule helpers: builds an empty per-day map over a date range, and sends accept or
 * deny replies for a bespeak by affair code, returning false on any error.
 */
package com.nd.erp.schedule.bz;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnAffairLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.DateHelper;

public class TMServerBiz {

	private static String TAG = "ERPMobile_TMServerBiz";

	public static List<EnAffairLayout> getAffairLayout(String sPersonCode, Date startDate, Date endDate) {
		return null;
	}

	public static Map<String, List<EnAffairLayout>> getERPAffairClassByDate(String sPersonCode, Date startDate, Date endDate) {
		// Cloned so that advancing the day does not change the caller's startDate.
		Date date = (Date) startDate.clone();
		Map<String, List<EnAffairLayout>> result = new HashMap<String, List<EnAffairLayout>>();
		// Includes endDate and compares time of day: start Mon 10:00 with end Wed 09:00 gives Mon
		// and Tue only, since Wed 10:00 is after the end.
		while (date.compareTo(endDate) <= 0) {
			String c = DateHelper.DateFormat(date);
			// Each day key maps to null; the map only lists the days in the range.
			result.put(c, null);
			date.setDate(date.getDate() + 1);
		}
		return result;
	}
	
	public boolean acceptBespeak(String userID, int affairCode){
		boolean result = false;
		String serviceName = "acceptBespeak";
		String URL = SysContext.getServerURL(serviceName);
		HttpParams params = new HttpParams()
		.add("userID", userID)
		.add("affairCode", String.valueOf(affairCode));
		try {
			// Boolean.valueOf is true only for the text "true" in any letter case; any other
			// reply, a null reply or an exception gives false.
			result = Boolean.valueOf(BizJSONRequest.sendForEntity(URL, params, String.class));
		} catch (Exception e) {
			NDLog.e(TAG, "[acceptBespeak failed]" + e.getStackTrace().toString());
		}
		return result;
	}
	public boolean denyBespeak(String userID, int affairCode){
		boolean result = false;
		String serviceName = "denyBespeak";
		String URL = SysContext.getServerURL(serviceName);
		HttpParams params = new HttpParams()
		.add("userID", userID)
		.add("affairCode", String.valueOf(affairCode));
		try {
			// Same request shape as acceptBespeak; only the service name differs.
			result = Boolean.valueOf(BizJSONRequest.sendForEntity(URL, params, String.class));
		} catch (Exception e) {
			NDLog.e(TAG, "[denyBespeak failed]" + e.getStackTrace().toString());
		}
		return result;
	}
}
