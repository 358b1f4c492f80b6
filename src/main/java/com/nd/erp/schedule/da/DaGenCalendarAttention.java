/*
 * Looks up one TM_CalendarAttention row by AutoCode through the db helper field and copies its
 * columns into an EnCalendarAttention, converting the AddTime text to a date.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnCalendarAttention;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * @ClassName: DaGenCalendarAttention
 * @Description: 日历关注事务 数据操作类
 */
public class DaGenCalendarAttention {

	BizDatabaseHelper db = BizDatabaseHelper.getInstance();
	/**
	 * 获取关注的日历SQL
	 */
	private final static String getModelByCodeSql = "select AutoCode,CalendarCode,AttentionUserID,BeAttentionUserID,ColorType,IsShow,AddTime from TM_CalendarAttention where AutoCode=? ";

	public DaGenCalendarAttention() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取Model信息
	 * @param AutoCode int
	 * @return EnCalendarAttention
	 */
	public EnCalendarAttention GetModelByCode(int AutoCode) {
		Cursor cursor = null;
		// The result is never null. When no row matches it is the freshly built model, and when a
		// column fails to map it is filled only up to that column.
		EnCalendarAttention model = new EnCalendarAttention();
		try {
			cursor = db.query(getModelByCodeSql,
					new String[] { String.valueOf(AutoCode) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();	 
				 model.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
				 model.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
				 model.setAttentionUserID(cursor.getString(cursor.getColumnIndex("AttentionUserID")));
				 model.setBeAttentionUserID(cursor.getString(cursor.getColumnIndex("BeAttentionUserID")));
				 model.setColorType(cursor.getInt(cursor.getColumnIndex("ColorType")));
				 model.setIsShow(cursor.getInt(cursor.getColumnIndex("IsShow")));
				 // AddTime goes through DateHelper.buildDate only when the stored text is
				 // non-empty; otherwise the model keeps its default AddTime.
				 if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime")))){
				  model.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

	
}
