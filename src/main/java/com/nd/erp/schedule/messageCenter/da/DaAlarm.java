/*
 * Stores alarm rows in the local alarm table through the shared BizDatabaseHelper and maps them
 * back to Alarm objects. addAlarm inserts a row only when none has the same ClockCode and
 * ClockTime. setAlarmed relies on that: it ensures each alarm is stored, reads the row back to
 * learn its generated code, then flags all those codes as alarmed in one update. getAlarm and
 * setAlarmed read through getAlarmList, and updateAlarm rewrites a row found by its code.
 */
package com.nd.erp.schedule.messageCenter.da;

import android.database.Cursor;

import com.nd.erp.schedule.messageCenter.entity.Alarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaAlarm {

	private static final String TAG = "ERPMobile_DaAlarm";

	static BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();

	public DaAlarm() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void addAlarm(Alarm alarm) {
		// The not-exists guard makes the insert idempotent: calling it twice with the same clock
		// code and time leaves a single row.
		dbHelper.execSQL("insert into alarm(ClockCode,ClockTime) select ?,? where not exists " +
					"(select * from alarm where ClockCode=? and ClockTime=?)", new String[]{
					String.valueOf(alarm.getClockCode()), alarm.getClockTime(),
					String.valueOf(alarm.getClockCode()), alarm.getClockTime()}, false);
	}

	public static Alarm getAlarm(int clockCode, Date clockTime) {
		// julianday on both sides compares instants rather than text, so a stored time written in
		// another date-string format still matches; the formatted time goes into the SQL text, and
		// only the code is bound.
		List<Alarm> alarmList = getAlarmList("clockcode=? and julianday(clocktime)="
			+	"julianday('" + DateHelper.DateTimeFormat(clockTime) + "');", new String[]{String.valueOf(clockCode)});
		return (alarmList != null && alarmList.size() > 0) ? alarmList.get(0) : null;
	}

	public static List<Alarm > getAlarmList(String whereClause, String[ ] whereArgs) {
		String sql = "select * from Alarm  where " + whereClause;
		Cursor cursor = BizDatabaseHelper.getInstance().query(sql, whereArgs);
		List<Alarm> result = new ArrayList<Alarm>();
		
		// A null cursor and a query with no rows both yield an empty list, never null.
		if (cursor == null) return result;

		try {
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					Alarm m = new Alarm();
					m.setCode(cursor.getInt(cursor.getColumnIndex("code")));
					
					m.setClockTime(cursor.getString(cursor.getColumnIndex("ClockTime")));
					m.setDelayTime(cursor.getString(cursor.getColumnIndex("DelayTime")));
					// Flag columns become true only for the value 1; any other stored value reads
					// as false.
					m.setIsActionClear(cursor.getInt(cursor.getColumnIndex("isActionClear")) == 1);
					m.setIsActionSnooze(cursor.getInt(cursor.getColumnIndex("isActionSnooze")) == 1);
					m.setIsAlarmed(cursor.getInt(cursor.getColumnIndex("isAlarmed")) == 1);
					m.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("snoozeCount")));
					m.setClockCode(cursor.getInt(cursor.getColumnIndex("ClockCode")));
					m.setAlarmType(cursor.getString(cursor.getColumnIndex("AlarmType")));

					result.add(m);
				}
			}
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public static void setAlarmed(List<? extends Alarm> alarm) {
		boolean isPass = (alarm!=null)&&(alarm.size()>0);
		if(isPass){
			String sql = " update alarm set isAlarmed=1 where code in (";
			for(int i=0;i<alarm.size();i++){
				Alarm m = alarm.get(i);
				if (m != null) {
					DaAlarm.addAlarm(m);
					// Reading back by ClockCode and ClockTime finds the row addAlarm just ensured,
					// so an alarm built in memory can still get its generated code.
					List<Alarm> rows = getAlarmList("ClockCode=? and ClockTime=?", new String[]{
							String.valueOf(m.getClockCode()), m.getClockTime()});
					Integer alarmId = rows.isEmpty() ? -1 : rows.get(0).getCode();

					// Only an alarm with code 0 takes the id of its stored row; one that already has a code
					// keeps it. For example, codes 5 and 0 with row id 12 give "in (5,12)".
					if (alarmId != -1&&m.getCode() == 0) {
						m.setCode(alarmId);
					}
					sql +=String.valueOf(m.getCode());
					if(i!=alarm.size()-1)
						sql += ",";
				}
			}
			sql +=")";
			dbHelper.execSQL(sql,false);
		}
	}

	public static void updateAlarm(Alarm alarm){
		// clockCode and alarmType are not in the update, so changing them on the object leaves the
		// row unchanged.
		dbHelper.execSQL(" update alarm set ClockTime=?,DelayTime=?,isActionClear=?,isAlarmed=?,isActionSnooze=?," +
				"snoozeCount=? where code=? ",
				new Object[]{alarm.getClockTime(),alarm.getDelayTime(),alarm.getIsActionClear(),alarm.getIsAlarmed(),
				alarm.getIsActionSnooze(),alarm.getSnoozeCount(),alarm.getCode()});
		NDLog.v(TAG, " update alarm set ClockTime=?,DelayTime=?,isActionClear=?,isAlarmed=?,isActionSnooze=?," +
				"snoozeCount=? where code=? ");
	}
}
