/*
 * Keeps a local link table between affair-assistant codes and alarm-clock codes, and fetches alarm
 * clocks for affairs from the server. Each database method gets the shared BizDatabaseHelper
 * instance on each call. Add inserts a link and then marks the affair in TM_AffairAssistant with
 * IsRemind=1. The two delete methods remove links by pair or by clock and leave that flag
 * unchanged. getByClockCode reads links back into beans, and the server lookup sends the codes
 * string in one request.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnAffairAssistantWithAlarmClock;
import com.nd.erp.schedule.entity.EnAffairClock;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.DateHelper;

public class DaAffairAssistantWithAlarmClock {
	private static final String TAG = "ERPMobile_DaAffairAssistantWithAlarmClock";
	
	public DaAffairAssistantWithAlarmClock(){
		// Boolean.FALSE unboxes to false, so this block never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 添加记录，同时更新TM_AffairAssistant表
	 * @param Bean
	 * @return 返回AutoCode
	 */
	public int Add(EnAffairAssistantWithAlarmClock Bean) {		
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		
		ContentValues values = new ContentValues();
		values.put(EnAffairAssistantWithAlarmClock.ColumnNames.DB_AffairAssistantCode, Bean.getAffairAssistantCode());
		values.put(EnAffairAssistantWithAlarmClock.ColumnNames.DB_AlarmClockCode, Bean.getAlarmClockCode());
		values.put(EnAffairAssistantWithAlarmClock.ColumnNames.DB_UserID, Bean.getUserID());
		// AddTime is set here from the device clock; any value already on the bean is ignored.
		values.put(EnAffairAssistantWithAlarmClock.ColumnNames.DB_AddTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", new Date()));
	
		// An insert returns -1 when it fails, so the row id doubles as a failure check.
		long autoCode = helper.insert(EnAffairAssistantWithAlarmClock.DB_TableName, EnAffairAssistantWithAlarmClock.ColumnNames.DB_AutoCode, values);
		if (autoCode != -1) {
			Bean.setAutoCode((int) autoCode);
			// The affair is flagged as reminded only after the link row exists, so a failed insert
			// leaves TM_AffairAssistant untouched.
			String sql = "update TM_AffairAssistant set IsRemind=1 where AffairAssistantCode=?";
			helper.execSQL(sql, new Object[] { Bean.getAffairAssistantCode() });
		}
		
		// On a failed insert this returns whatever AutoCode the bean already held, not -1.
		return Bean.getAutoCode();
	}
	
	/**
	 * 根据AffairAssistantCode和AlarmClockCode删除单条记录
	 * @param Bean
	 * @return 若删除失败，返回<0
	 */
	public int delete(EnAffairAssistantWithAlarmClock Bean) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();

		String sql = "delete from TM_AffairAssistantWithAlarmClo where AffairAssistantCode=? and AlarmClockCode=?";
		Object[] params = new Object[] { Bean.getAffairAssistantCode(), Bean.getAlarmClockCode() };
		boolean success = helper.execSQL(sql, params);
		
		// Success returns the bean's own AutoCode rather than a count of deleted rows, so callers
		// must set it beforehand to get a meaningful value.
		return success ? Bean.getAutoCode() : -1;
	}
	
	/**
	 * 根据AlarmClockCode删除多条记录
	 * @param Bean
	 * @return 若删除失败，返回<0
	 */
	public int deleteByClockCode(EnAffairAssistantWithAlarmClock Bean) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();

		// Removes the links for this clock across every affair, regardless of UserID.
		String sql = "delete from TM_AffairAssistantWithAlarmClo where  AlarmClockCode=?";
		Object[] params = new Object[] { Bean.getAlarmClockCode() };
		boolean success = helper.execSQL(sql, params);
		
		return success ? Bean.getAutoCode() : -1;
	}
	
	/**
	 * 根据日程闹钟编号AlarmClockCode查询其下所属的所有日程编码
	 * @param AlarmClockCode
	 * @return 返回日程闹钟下所有的日程实体列表，若没有查询到则数量为0，不会是null
	 */
	public List<EnAffairAssistantWithAlarmClock> getByClockCode(int AlarmClockCode) {
		List<EnAffairAssistantWithAlarmClock> affairCodeList = new ArrayList<EnAffairAssistantWithAlarmClock>();
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select AutoCode, AffairAssistantCode, AlarmClockCode, UserID from TM_AffairAssistantWithAlarmClo where AlarmClockCode=?";
			cursor=helper.query(sql, new String[] { String.valueOf(AlarmClockCode)});
			// An empty or null cursor skips the loop and leaves the list empty.
			if(cursor!=null&&cursor.getCount()>0){
				while (cursor.moveToNext()) {
					EnAffairAssistantWithAlarmClock Bean = new EnAffairAssistantWithAlarmClock();
					Bean.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
					Bean.setAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
					Bean.setAlarmClockCode(cursor.getInt(cursor.getColumnIndex("AlarmClockCode")));
					Bean.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
					affairCodeList.add(Bean);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG,"[getByClockCode]:" + e.getStackTrace().toString());;
		}finally{
			// Closing in finally releases the cursor on both the normal and the error path.
			if(cursor!=null){
				cursor.close();
			}
		}

		return affairCodeList;
	}
	
	/**
	 * 根据日程编码从服务器获取日程闹钟列表
	 * @param affairCollectStr
	 * @return 返回日程闹钟列表，请求出错时为null
	 */
	public List<EnAffairClock> getERPAffairClockByAffairCodes(String affairCollectStr) {
		List<EnAffairClock> AffairClockList = null;
		
		String url = SysContext.getServerURL("getAffairClockListByAffairCodes");
    	// The codes string is sent unchanged, so the caller must build it in the form the server
    	// expects.
    	HttpParams params = new HttpParams().add("codes", affairCollectStr);
    	try {
    		AffairClockList = BizJSONRequest.sendForEntityList(url, params, EnAffairClock.class);
		} catch (Exception e) {
			NDLog.e(TAG,"[getERPAffairClockByAffairCodes]:" + e.getStackTrace().toString());
		}
		
		return AffairClockList;
	}
}
