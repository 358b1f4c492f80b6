/*
 * Pulls work-log rows page by page from BzJobLog.getIncRepList, starting at a stored last-update
 * time, and merges them into the local BizDatabaseHelper store. Each page is split into inserts
 * and updates by matching wrkId against the ids already stored for the type. The time is kept in
 * IniReader under a key chosen by type.
 */
package com.nd.cloudoffice.joblog.utils;

import android.content.Context;

import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.PageData;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.sqlite.BizDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBSynDataUtil {

	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static IniReader iniReader = null;
	/**
	 * Used as the requested page size and as the end test: a page with fewer rows than this is
	 * taken as the last.
	 */
	private static int pageSize = 2000;

	/**
	 * Returns {rows to insert, rows to update}. An empty input gives {null, null}. When no local
	 * ids exist, every row goes to slot 0 and slot 1 is null; ids are compared as text through
	 * wrkId + "".
	 */
	private static Object[] getInsertAndUpdateList(List<RepWorklog> worklogList, List<String> wrkIdList) {
		List<RepWorklog> insertList = null, updateList = null;
		if (Utils.notEmpty(worklogList)) {
			insertList = new ArrayList<RepWorklog>();
			if (Utils.notEmpty(wrkIdList)) {
				updateList = new ArrayList<RepWorklog>();
				for (RepWorklog worklog : worklogList) {
					if (wrkIdList.contains(worklog.getWrkId() + "")) {
						updateList.add(worklog);
					} else {
						insertList.add(worklog);
					}
				}
				worklogList = insertList;
			}
		} else {
			worklogList = null;
		}
		return new Object[] { worklogList, updateList };
	}

	/**
	 * 同步接口并解析处理
	 * 
	 * @param type
	 *            同步类型
	 */
	public static boolean synDataHandle(Context context, String type) {
		boolean resultBoolean = true;
		try {
			iniReader = new IniReader();
			String lastUpdateTime = iniReader.getValue(context, "last_update_time1");
			if ("2".equals(type)) {
				lastUpdateTime = iniReader.getValue(context, "last_update_time2");
			}
			boolean synData = true;
			int start_i = 1;
			// A stored value of "0" is sent to the server as an empty dLastDate.
			if ("0".equals(lastUpdateTime)) {
				synData = true;
				lastUpdateTime = "";
			}
			while (synData) {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("iPageSize", pageSize);
				dataMap.put("mType", type);
				dataMap.put("dLastDate", lastUpdateTime);
				dataMap.put("iPageIndex", start_i);

				PageData pageData = BzJobLog.getIncRepList(dataMap);

				List<RepWorklog> synList = null;
				if (pageData != null) {
					synList = pageData.getRows();
				}

				// Queried again for each page, so rows inserted from earlier pages count as
				// existing ids on later ones.
				List<String> wrkIdList = BizDatabaseHelper.getInstance(context).queryAllIds(type);

				if (Utils.notEmpty(synList)) {
					Object[] resultArray = getInsertAndUpdateList(synList, wrkIdList);
					List<RepWorklog> insertList = null, updateList = null;
					if (resultArray[0] != null) {
						insertList = (List<RepWorklog>) resultArray[0];
					}
					if (resultArray[1] != null) {
						updateList = (List<RepWorklog>) resultArray[1];
					}
					// 添加操作
					if (Utils.notEmpty(insertList)) {
						synData = BizDatabaseHelper.getInstance(context).insertBatch(insertList, type);
					}
					// 更新操作
					if (Utils.notEmpty(updateList)) {
						// When both batches run, the update result replaces the insert result; a
						// false result ends the loop after this page.
						synData = BizDatabaseHelper.getInstance(context).updateBatch(updateList, type);
					}
					// Only the first row of the first page sets the new stored time, and it is
					// written before any later page runs.
					if (start_i == 1 && synList.get(0).getdLastDate() != null) {
						String newUpdateTime = format.format(synList.get(0).getdLastDate());
						if ("2".equals(type)) {
							iniReader.setValue(context, "last_update_time2", newUpdateTime);
						} else {
							iniReader.setValue(context, "last_update_time1", newUpdateTime);
						}
					}
					start_i++;
					synData = synList.size() < pageSize ? false : synData;
				} else {
					// An empty first page, or any exception, makes the method return false; an
					// empty later page just ends the loop.
					if (start_i == 1) {
						resultBoolean = false;
					}
					synData = false;
				}
			}
		} catch (Exception e) {
			resultBoolean = false;
		}

		return resultBoolean;
	}
}
