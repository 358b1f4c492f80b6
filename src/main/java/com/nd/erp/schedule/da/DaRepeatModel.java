/*
 * Writes and reads a user's repeat templates in the local business database reached through the
 * BizDatabaseHelper singleton. add turns an EnRepeatModel into a column map, inserts it and stores
 * the returned row number back on the entity. getRepeatModelList runs a raw SQL query that joins
 * each template to its assistant affair by affair code and maps every row back into an
 * EnRepeatModel. The two methods share only the helper and need no call order.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.erp.schedule.entity.EnRepeatModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * 重复信息操作模块
 */
public class DaRepeatModel {

	private static final String	TAG	= "ERPMobile_DaRepeatModel";

	/**
	 * <p>
	 * <b>功能</b><br />
	 * 添加重复模板信息
	 * </p>
	 * 
	 * @param enRepeatModel
	 *            重复模板信息
	 * @return 新增记录的自增编号
	 */
	public int add(EnRepeatModel enRepeatModel) {

		int result = -1;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		values.put(EnRepeatModel.ColumnNames.DB_ModelAffairCode, enRepeatModel.getModelAffairCode());
		values.put(EnRepeatModel.ColumnNames.DB_RepeatCode, enRepeatModel.getRepeatCode());
		values.put(EnRepeatModel.ColumnNames.DB_UserId, enRepeatModel.getUserId());
		values.put(EnRepeatModel.ColumnNames.DB_ModelDate, DateHelper.DateTimeFormat(enRepeatModel.getModelDate()));

		// When the entity has no creation time, the current moment is stored instead, so every
		// inserted row carries an AddTime.
		if (enRepeatModel.getAddTime() != null) {
			values.put(EnRepeatModel.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(enRepeatModel.getAddTime()));
		} else {
			values.put(EnRepeatModel.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(new Date()));
		}
		values.put(EnRepeatModel.ColumnNames.DB_ModelState, enRepeatModel.getModelState());
		result = (int) db.insert(EnRepeatModel.DB_TableName, EnRepeatModel.ColumnNames.DB_AutoCode, values);
		// The helper's return value is written onto the entity unchanged, so the entity and the
		// caller see the same number, whatever it is.
		enRepeatModel.setAutoCode(result);
		return result;
	}

	/**
	 * <p>
	 * <b>功能</b><br />
	 * 获取开始时间和结束时间内的重复日程信息
	 * </p>
	 * 
	 * @param userID
	 *            用户ID
	 * @param strStartTime
	 *            开始时间
	 * @param strEndTime
	 *            结束时间
	 * @return 重复日程信息数组
	 */
	public List<EnRepeatModel> getRepeatModelList(String userID, Date strStartTime, Date strEndTime) {

		// Stays null when no row matches, so callers get null both for an empty result and for an
		// error, never an empty list.
		List<EnRepeatModel> resultList = null;
		Cursor cursor = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		StringBuffer strSql = new StringBuffer();
		strSql.append("select ");
		strSql.append("a.AutoCode, ");
		strSql.append("a.ModelAffairCode, ");
		strSql.append("b.AffairAssistantCode, ");
		strSql.append("a.RepeatCode, ");
		strSql.append("a.UserId, ");
		strSql.append("a.ModelDate, ");
		strSql.append("a.ModelState ");

		strSql.append("from TM_RepeatModel as a ");
		// The left join keeps templates that have no matching assistant row; for those rows the
		// AffairAssistantCode column comes back NULL.
		strSql.append("left join TM_AffairAssistant as b on a.ModelAffairCode=b.AffairCode ");
		// The first placeholder is the upper bound and the second the lower bound, so the
		// arguments below must be bound end first, then start.
		strSql.append("where a.UserID=? and julianday(a.ModelDate,'localtime')<=julianday(?,'localtime') and julianday(a.ModelDate,'localtime')>=julianday(?,'localtime') ");
		try {// 结束日期延后一天查询
			// The end date is moved forward one day and formatted as a date only; because a
			// date-only string stands for midnight, a template timed at any hour of the last
			// requested day still passes the upper-bound check.
			cursor = db.query(strSql.toString(), new String[] { userID, DateHelper.DateFormat(DateHelper.Add(strEndTime, Calendar.DATE, 1)), DateHelper.DateFormat(strStartTime) });
			if (cursor != null && cursor.getCount() > 0) {

				resultList = new ArrayList<EnRepeatModel>();
				while (cursor.moveToNext()) {

					EnRepeatModel enRepeatModel = new EnRepeatModel();
					enRepeatModel.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
					enRepeatModel.setModelAffairCode(cursor.getInt(cursor.getColumnIndex("ModelAffairCode")));
					enRepeatModel.setModelAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
					enRepeatModel.setRepeatCode(cursor.getInt(cursor.getColumnIndex("RepeatCode")));
					enRepeatModel.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
					// An empty or missing ModelDate is skipped, which leaves the entity's date
					// unset instead of parsing an empty string.
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("ModelDate")))) {
						enRepeatModel.setModelDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("ModelDate"))));
					}
					enRepeatModel.setModelState(cursor.getInt(cursor.getColumnIndex("ModelState")));
					resultList.add(enRepeatModel);
				}
			}
		} catch (Exception ex) {

			// Errors are logged and null is returned, so no partial list is passed on.
			NDLog.e(TAG, "[getRepeatModelList]:" + Log.getStackTraceString(ex));
			resultList = null;
		} finally {
			// The cursor is closed here on both the success path and the error path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}
}
