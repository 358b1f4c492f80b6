/*
 * Keeps the user's calendar settings in the local database in line with the server copy. The
 * server list is fetched over HTTP, and the local list is read for the logged-in user only.
 * updateCalendarFromERP matches the two lists by calendar code and splits them into rows to
 * insert, rows handed to updateCalendarList, and rows whose name or color changed. It also copies
 * the server-side user config into local storage.
 */
package com.nd.erp.schedule.bz;

import android.text.TextUtils;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.da.DaGenCalendar;
import com.nd.erp.schedule.entity.EnCalendar;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.da.DaUserConfig;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class BzCalendar {
	private static DaGenCalendar dal = new DaGenCalendar();

	public BzCalendar() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取指定标识代码的详细信息
	 * 
	 * @param code
	 * @param userCode
	 * @return
	 */
	public static EnCalendar GetModelByCode(int code, String userCode) {
		return dal.GetModelByCode(code, userCode);
	}

	/**
	 * 查询指定人的日程设置数量
	 * 
	 * @param userCode
	 * @return
	 */
	public static int getCalendarCount(String userCode) {
		return dal.getCalendarCount(userCode);
	}

	/**
	 * 从服务器中读取个人的日程设置信息
	 * 
	 * @param userCode
	 * @return
	 */
	public static List<EnCalendar> getERPCalendar(String userCode) {
		String serviceUrl = SysContext.getServerURL("getCalendar");
		HttpParams params = new HttpParams();
		params.add("userID", userCode);
		try {
			// Returns null both for an empty result and for any request error, so callers cannot
			// tell the two apart.
			List<EnCalendar> dataList = (List<EnCalendar>) BizJSONRequest
					.sendForEntityList(serviceUrl, params, EnCalendar.class);
			if (dataList != null && dataList.size() > 0) {
				return dataList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回本地获得的日程设置列表
	 * 
	 * @param userCode
	 * @return
	 */
	public static List<EnCalendar> getLocalCalendar(String userCode) {
		List<EnCalendar> list = new ArrayList<EnCalendar>();
		// Any user other than the logged-in one gets an empty list.
		if (userCode.equals(ErpUserConfig.getInstance().getUserCode())) {
			return dal.getLocalCalendar(userCode);
		}
		return list;
	}

	/**
	 * 返回用户设置
	 * 
	 * @return
	 */
	public static EnUserConfig getUserConfig() {
		return BzSysFrame.getUserConfig();
	}

	/**
	 * 将服务器的日程设置导入到本地数据库
	 */
	public static void importCalendarDateIntoLocal() {
		String userCode = ErpUserConfig.getInstance().getUserCode();
		List<EnCalendar> list = getERPCalendar(userCode);
		dal.insertCalendarList(list);
	}

	/**
	 * 设置系统当前用户的个人设置
	 * 
	 * @return 个人设置数目
	 */
	public static int setUserConfig() {
		int count = 0;
		String userCode = ErpUserConfig.getInstance().getUserCode();
		EnUserConfig config = dal.getERPUserConfig(userCode);
		// Nothing is stored unless the fetched config has a non-empty user ID; the count is then
		// 0.
		if (config != null && !TextUtils.isEmpty(config.getUserID())) {
			count = new DaUserConfig().setUserConfig(config);
		}
		return count;
	}

	/**
	 * 从服务器端更新日程设置
	 */
	public static boolean updateCalendarFromERP(String userCode) {
		boolean isUpdate = true;
		List<EnCalendar> ERPlist = getERPCalendar(userCode);
		List<EnCalendar> localList = getLocalCalendar(userCode);
		// A null server list means the fetch failed or was empty, and local data is left
		// untouched.
		if (ERPlist == null) {
			isUpdate = false;
		} else {
			// Each list starts as a full copy; matches are removed by the same object references
			// taken from these lists.
			List<EnCalendar> List_add = new ArrayList<EnCalendar>(ERPlist);
			List<EnCalendar> List_delete = new ArrayList<EnCalendar>(localList);
			List<EnCalendar> List_update = new ArrayList<EnCalendar>();

			for (EnCalendar ERPcalendar : ERPlist) {
				for (EnCalendar localCalendar : localList) {
					if (ERPcalendar.getCalendarCode() == localCalendar
							.getCalendarCode()) {
						List_add.remove(ERPcalendar);
						List_delete.remove(localCalendar);
						// Example: server codes {1,2} and local codes {2,3} give add {1},
						// List_delete {3}, and update {2} only if its name or color differs.
						if (!TextUtils.equals(ERPcalendar.getCalendarName(),
								localCalendar.getCalendarName())
								|| ERPcalendar.getColorType() != localCalendar
										.getColorType()) {
							List_update.add(ERPcalendar);
						}
					}
				}
			}
			dal.insertCalendarList(List_add);
			dal.updateCalendarList(List_delete);
			dal.updateCalendarListNameAndColor(List_update);

		}
		return isUpdate;
	}

}
