/*
 * Loads one TM_RepeatModel row by AutoCode through the db helper field and copies its columns into
 * an EnRepeatModel, turning the ModelDate and AddTime text into dates.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnRepeatModel;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * @ClassName: DaGenRepeatModel
 * @Description: 日程重复事务的ERP模版 数据操作类
 */
public class DaGenRepeatModel {

	BizDatabaseHelper db = BizDatabaseHelper.getInstance();
	
	/**
	 * 按主键查询SQL
	 */
	private final static String getModelByCodeSql = "select AutoCode,ModelAffairCode,RepeatCode,UserId,ModelDate,AddTime,ModelState from TM_RepeatModel where AutoCode=? ";

	public DaGenRepeatModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取Model信息
	 * @param AutoCode int
	 * @return EnRepeatModel
	 */
	public EnRepeatModel GetModelByCode(int AutoCode) {
		Cursor cursor = null;
		// An empty model comes back when nothing matches. When an exception is caught, the model
		// is returned filled up to the column that failed.
		EnRepeatModel model = new EnRepeatModel();
		try {
			cursor = db.query(getModelByCodeSql,
					new String[] { String.valueOf(AutoCode) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();	 
				 model.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
				 model.setModelAffairCode(cursor.getInt(cursor.getColumnIndex("ModelAffairCode")));
				 model.setRepeatCode(cursor.getInt(cursor.getColumnIndex("RepeatCode")));
				 model.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
				 // ModelDate and AddTime are each parsed only when their text is non-empty, so a
				 // null or blank column leaves that date unset while ModelState is still read.
				 if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("ModelDate"))))
				 model.setModelDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("ModelDate"))));
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime"))))
                 model.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
				 model.setModelState(cursor.getInt(cursor.getColumnIndex("ModelState")));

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
