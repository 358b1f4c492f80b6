/*
 * Stores, reads and deletes schedule records ("affairs") in the local SQLite tables through the
 * shared BizDatabaseHelper singleton, and pulls affair, person and log data from the ERP server
 * through BizJSONRequest. Each affair has one body row in TM_Affair and one or more memo rows in
 * TM_AffairAssistant, one per user, linked by AffairCode. Memo rows in turn link to type rows in
 * TM_AffairType and to clocks through TM_AffairAssistantWithAlarmClo, both by AffairAssistantCode.
 * The insert methods write generated keys back into the entity, so calling addAffairBody and then
 * addAffairMemo on the same EnAffair chains the memo to the new body. Most methods catch and log
 * failures and return null, -1 or an empty result instead of throwing.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairMeetingDecision;
import com.nd.erp.schedule.entity.EnAffairType;
import com.nd.erp.schedule.entity.EnAffairWithCalendar;
import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.erp.schedule.entity.EnTwoWeekAffair;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.SimplePerson;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.StrHelper;

/**
 * Android用户日程页面的数据访问类。
 */
public class DaAffair {

	/**
	 * Prefix for every NDLog call in this class, so log lines from this data layer can be filtered
	 * together.
	 */
	private static final String TAG = "ERPMobile_DaAffair";

	public DaAffair() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 添加预约提醒报警记录
	 * @param affairs 日程实体对象
	 */
	public static void addBespeakAlarm(List<EnAffair> affairs) {
		// Seconds are forced to a literal 00, so every affair in one call shares a
		// minute-precision ClockTime; for example 09:41:27 becomes 09:41:00. The duplicate check
		// below compares against this same string.
		String sNOWTime = DateHelper.format("yyyy-MM-dd HH:mm:00", new Date());
		// Each method fetches the singleton helper on its own; the class keeps no database state.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		try {
			// Each affair gets its own insert statement; an exception stops the loop, and rows
			// inserted before it stay because no transaction wraps the loop.
			for(EnAffair affair : affairs) {
				String sAlarmClockCode = String.valueOf(affair.getAffairCode());
				// The INSERT ... SELECT ... WHERE NOT EXISTS form makes the write idempotent:
				// calling again for the same affair in the same minute adds no second row.
				// ClockCode holds the AffairCode, and AlarmType 3 is exactly what
				// getBespeakListNotAlarm filters out, so an affair passed here drops out of that
				// list.
				String sql = "insert into alarm(ClockCode,ClockTime,isAlarmed,isActionClear,AlarmType) select ?,?,?,?,? where not " +
						"exists (select * from alarm where ClockCode=? and ClockTime=? and AlarmType =?)";
				// The first five values fill the inserted columns and the last three feed the NOT
				// EXISTS subquery. The code, time and type entries must stay in sync across both
				// halves, or the duplicate check would test a different row than the one inserted.
				String aParams[] = {sAlarmClockCode.toString(),sNOWTime,"1","1","3",sAlarmClockCode.toString(),sNOWTime,"3"};
				dbHelper.execSQL(sql, aParams);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 创建日程主体表。
	 * 
	 * @param affair 日程实体数据
	 * @return 日程代码
	 */
	public int addAffairBody(EnAffair affair) {
		// Writes only the body columns; the memo, type and clock rows are created by the other add
		// methods.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		values.put(EnAffair.ColumnNames.DB_Title, affair.getTitle());
		values.put(EnAffair.ColumnNames.DB_Address, affair.getAddress());
		values.put(EnAffair.ColumnNames.DB_Memo, affair.getMemo());
		values.put(EnAffair.ColumnNames.DB_ParentCode, affair.getParentCode());
		values.put(EnAffair.ColumnNames.DB_UserID, affair.getUserID());
		values.put(EnAffair.ColumnNames.DB_AgentUserID, affair.getAgentUserID());
		values.put(EnAffair.ColumnNames.DB_IsRepeat, affair.getIsRepeat());
		values.put(EnAffair.ColumnNames.DB_IsUsingCheck, affair.getIsUsingCheck());
		values.put(EnAffair.ColumnNames.DB_IsAvailability, affair.getIsAvailability());
		// A missing AddTime falls back to the current time, so the column is never written empty.
		if (affair.getAddTime() != null) {
			values.put(EnAffair.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(affair.getAddTime()));
		} else {
			values.put(EnAffair.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(new Date()));
		}
		values.put(EnAffair.ColumnNames.DB_XMCode, affair.getXMCode());
		values.put(EnAffair.ColumnNames.DB_XMFCode, affair.getXMFCode());
		values.put(EnAffair.ColumnNames.DB_MeetingPurpose, affair.getMeetingPurpose());
		values.put(EnAffair.ColumnNames.DB_IsUsingMeetingDecision, affair.getIsUsingMeetingDecision());

		// The helper's returned row id becomes the affair's code; the rest of this class treats -1
		// from insert as failure.
		long lResult = dbHelper.insert(EnAffair.DB_TableName_Body, EnAffair.ColumnNames.DB_AffairCode, values);
		// Writing the key back into the entity is what lets a following addAffairMemo on the same
		// object store the correct AffairCode.
		affair.setAffairCode((int)lResult);
		return affair.getAffairCode();
	}

	/**
	 * 创建日程备忘表。
	 * 
	 * @param affair 日程实体数据
	 * @return 日程类型记录的代码
	 */
	public int[] addAffairMemo(EnAffair affair) {
		// Passes false, so the type rows are written as well.
		return addAffairMemo(affair, false);
	}
	
	//bFlag为true时不写入日程类型表，只返回备忘代码与预留的类型代码位置
	public int[] addAffairMemo(EnAffair affair, Boolean bFlag) {
		// Stays null when the memo insert returns -1, so callers see null for a failed insert.
		int[] aAffairAssistantCode = null;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Fills in the caller's entity itself, so after this call the object carries the edit time
		// that was stored.
		if (affair.getEventEditTime() == null) {
			affair.setEventEditTime(new Date());
		}
		ContentValues values = new ContentValues();
		values.put(EnAffair.ColumnNames.DB_AffairCode, affair.getAffairCode());
		values.put(EnAffair.ColumnNames.DB_UserID, affair.getMemoUserID());
		// Times are stored as yyyy-MM-dd HH:mm:ss text, the form the julianday comparisons in the
		// range query of getAffairList read back.
		values.put(EnAffair.ColumnNames.DB_BeginTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getBeginTime()));
		values.put(EnAffair.ColumnNames.DB_EndTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getEndTime()));
		values.put(EnAffair.ColumnNames.DB_CalendarCode, affair.getCalendarCode());
		values.put(EnAffair.ColumnNames.DB_ShareType, affair.getShareType());
		values.put(EnAffair.ColumnNames.DB_DruckerType, affair.getDruckerType());
		values.put(EnAffair.ColumnNames.DB_LevelType, affair.getLevelType());
		values.put(EnAffair.ColumnNames.DB_IsRemind, affair.getIsRemind());
		values.put(EnAffair.ColumnNames.DB_IsAffairType, affair.getIsAffairType());
		values.put(EnAffair.ColumnNames.DB_IsAvailability, affair.getIsMemoAvailability());
		values.put(EnAffair.ColumnNames.DB_IsCanEdit, affair.getIsCanEdit());
		values.put(EnAffair.ColumnNames.DB_EventCodeSign, affair.getEventCodeSign());
		values.put(EnAffair.ColumnNames.DB_EventCodeEditSign, affair.getEventCodeEditSign());
		values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getEventEditTime()));

		// The new memo key is written into the entity before any type row is inserted, because
		// each type row uses it as its link.
		long lResult = dbHelper.insert(EnAffair.DB_TableName_Memo,EnAffair.ColumnNames.DB_AffairAssistantCode, values);
		affair.setAffairAssistantCode((int)lResult);
		if (lResult != -1) {
			// Type rows are written only when IsAffairType is 1; getTypeCode must then be
			// non-null.
			if (affair.getIsAffairType() == 1) {
				//日程类型
				String[] sTypeCodes = affair.getTypeCode().split(",");
				aAffairAssistantCode = new int[sTypeCodes.length + 1];
				aAffairAssistantCode[0] = affair.getAffairAssistantCode();
				// With bFlag true the array is still sized for the types, but slots 1..n stay 0
				// and the type table is left untouched.
				if (!bFlag) {
					for (int i = 0, len = sTypeCodes.length; i < len; i++) {
						values = new ContentValues();
						values.put(EnAffairType.ColumnNames.DB_AffairAssistantCode, affair.getAffairAssistantCode());
						values.put(EnAffairType.ColumnNames.DB_TypeCode, sTypeCodes[i]);
						values.put(EnAffairType.ColumnNames.DB_SourceCode, affair.getSourceCode());
						values.put(EnAffairType.ColumnNames.DB_AddTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", new Date()));//当前时间

						lResult = dbHelper.insert(EnAffairType.DB_TableName, EnAffairType.ColumnNames.DB_AutoCode, values);
						// Slot i+1 matches sTypeCodes[i], so the order of the returned codes
						// follows the order in the TypeCode string.
						aAffairAssistantCode[i + 1] = (int) lResult;
					}
				}
			} else {
				// An untyped memo returns a one-element array holding only the memo code.
				aAffairAssistantCode = new int[1];
				aAffairAssistantCode[0] = affair.getAffairAssistantCode();
			}
		}
		return aAffairAssistantCode;
	}

	/**
	 * 创建提醒闹钟。
	 * 
	 * @param clock 闹钟实体数据
	 * @return 闹钟代码
	 */
	public int addClock(EnAlarmClock clock) {
		// Inserts only the clock row; linking it to a memo through TM_AffairAssistantWithAlarmClo
		// is left to callers.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		values.put(EnAlarmClock.ColumnNames.DB_Title, clock.getTitle());
		values.put(EnAlarmClock.ColumnNames.DB_UserID, clock.getUserID());
		values.put(EnAlarmClock.ColumnNames.DB_ClockType, clock.getClockType());
		// ClockTime uses the same text pattern as the memo times so getClockList can parse it back
		// with DateHelper.buildDate.
		values.put(EnAlarmClock.ColumnNames.DB_ClockTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", clock.getClockTime()));
		values.put(EnAlarmClock.ColumnNames.DB_RepeatMode, clock.getRepeatMode());
		values.put(EnAlarmClock.ColumnNames.DB_RepeatValue, clock.getRepeatValue());
		values.put(EnAlarmClock.ColumnNames.DB_ClockSource, clock.getClockSource());

		// The generated ClockCode is written back into the clock entity and also returned.
		long lResult = dbHelper.insert(EnAlarmClock.DB_TableName, EnAlarmClock.ColumnNames.DB_ClockCode, values);
		clock.setClockCode((int) lResult);
		return clock.getClockCode();
	}

	/**
	 * 添加会议决议。
	 */
	public int addMeetingDecision(EnAffairMeetingDecision meetingDecision) {
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		values.put(EnAffairMeetingDecision.ColumnNames.DB_AffairCode, meetingDecision.getAffairCode());
		values.put(EnAffairMeetingDecision.ColumnNames.DB_Title, meetingDecision.getTitle());
		values.put(EnAffairMeetingDecision.ColumnNames.DB_NeedHigherResolution, meetingDecision.getNeedHigherResolution());
		values.put(EnAffairMeetingDecision.ColumnNames.DB_NeedDiscuss, meetingDecision.getNeedDiscuss());
		values.put(EnAffairMeetingDecision.ColumnNames.DB_AddUserID, meetingDecision.getAddUserID());
		// A missing AddTime defaults to now, as in addAffairBody.
		if (meetingDecision.getAddTime() != null) {
			values.put(EnAffairMeetingDecision.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(meetingDecision.getAddTime()));
		} else {
			values.put(EnAffairMeetingDecision.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(new Date()));
		}

		// Returns the generated MeetingDecisionItemCode; unlike addClock, it is not stored back on
		// the entity.
		long lResult = dbHelper.insert(EnAffairMeetingDecision.DB_TableName, EnAffairMeetingDecision.ColumnNames.DB_MeetingDecisionItemCode, values);
		return (int) lResult;
	}
	
	/**
	 * 添加会议室名称。
	 */
	public void addMeetingRoom(List<String> mRoomName){
		// A null or empty list does nothing.
		if(mRoomName!=null && mRoomName.size()>0){
			BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
			for(String strMeetingRoomName:mRoomName){
				String strSql = "INSERT INTO MeetingRoom(sRoomName) VALUES (?)" ;
				// Each name gets its own try, so one failed insert is logged and the remaining
				// names are still attempted.
				try {
					dbHelper.execSQL(strSql, new Object[] { strMeetingRoomName });
				} catch (Exception e) {
					NDLog.e(TAG, "[addMeetingRoom]:sql(" + strSql + ")");
					NDLog.e(TAG, "[addMeetingRoom]:" + e.getStackTrace().toString());
				}
			}
		}
	}

	/**
	 * 删除日程主体。
	 * 
	 * @param affair 日程实体对象
	 * @return 日程代码
	 */
	public int deleteAffairBody(EnAffair affair) {
		// Removes only the body row; memo, type and alarm-link rows are removed by the two
		// deleteAffairMemo methods.
		String sql = "delete from TM_Affair where AffairCode=?";
		Object[] bindArgs = new Object[] { affair.getAffairCode() };
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Returns the affair's code when the helper reports success, otherwise -1.
		if (dbHelper.execSQL(sql, bindArgs)) {
			return affair.getAffairCode();
		} else {
			return -1;
		}
	}

	/**
	 * 根据日程主体代码，删除相关日程备忘。
	 * 
	 * @param affair 日程实体对象
	 * @param peopleInfo 用于保存备忘用户代码的列表
	 */
	public List<List<Integer>> deleteAffairMemoByAffairCode(EnAffair affair, List<String> peopleInfo) {
		// On success, index 0 holds the distinct memo codes and index 1 holds the type-row
		// AutoCodes that were deleted; null is returned on any failure.
		List<List<Integer>> lastResult = new ArrayList<List<Integer>>();

		List<Integer> aAffairCode, aTypeCode;
		boolean bSuccessful = false;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Both reads and both deletes run in one transaction; setTransactionSuccessful is reached
		// only after the deletes, and endTransaction in finally closes the transaction whichever
		// way the block exits.
		dbHelper.beginTransaction();
		Cursor cursor = null; // 用于检索的游标
		try {
			// 查询日程类型表数据
			String sSql = "select b.AutoCode, a.AffairAssistantCode,a.UserID from TM_AffairAssistant a left join TM_AffairType b on a.AffairAssistantCode=b.AffairAssistantCode where a.AffairCode=?";
			cursor = dbHelper.query(sSql, new String[] { String.valueOf(affair.getAffairCode()) });
			aTypeCode = new ArrayList<Integer>();
			aAffairCode = new ArrayList<Integer>();
			int iIndex = -1;
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String sAutoCode = cursor.getString(cursor.getColumnIndex("AutoCode"));//日程类型表代码
					String sAssCode = cursor.getString(cursor.getColumnIndex("AffairAssistantCode"));//日程备忘表代码;
					// UserID is appended once per joined row, so the caller's list can receive the
					// same user more than once; it is added to, never cleared.
					peopleInfo.add(cursor.getString(cursor.getColumnIndex("UserID")));
					// Null AutoCode comes from memos with no type rows and is skipped.
					if (!TextUtils.isEmpty(sAutoCode)) {
						aTypeCode.add(Integer.parseInt(sAutoCode));
					}
					if (!TextUtils.isEmpty(sAssCode)) {
						// indexOf keeps aAffairCode free of the repeats produced by the join; for
						// rows 40/40/41 the list becomes [40, 41].
						iIndex = aAffairCode.indexOf(Integer.parseInt(sAssCode));
						if (iIndex == -1) {
							aAffairCode.add(Integer.parseInt(sAssCode));
						}
					}
				}
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			// The lists are added before the deletes run; since the same list objects are stored,
			// any code added to aAffairCode later also shows in the result.
			lastResult.add(aAffairCode);
			lastResult.add(aTypeCode);
			String sTypeCodes = "";
			String sAssCodes = "";
			// Builds a comma list with a trailing comma, for example "40,41,".
			for (int i = 0, len = aTypeCode.size(); i < len; i++) {
				sTypeCodes += aTypeCode.get(i) + ",";
			}
			for (int i = 0, len = aAffairCode.size(); i < len; i++) {
				sAssCodes += aAffairCode.get(i) + ",";
			}
			if (sTypeCodes.length() > 0) {
				sTypeCodes.substring(0, sTypeCodes.length() - 1);
			}
			// Strips the trailing comma so the string fits an IN clause: "40,41," becomes "40,41".
			if (sAssCodes.length() > 0) {
				sAssCodes = sAssCodes.substring(0,sAssCodes.length() - 1);
			} else {
				sSql = "SELECT AffairAssistantCode FROM TM_AffairAssistant where AffairCode=?";
				cursor = dbHelper.query(sSql, new String[] { String.valueOf(affair.getAffairCode()) });
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						sAssCodes += cursor.getString(cursor.getColumnIndex("AffairAssistantCode")) + ",";
					}
					cursor.close();
					cursor = null;
				}
				if (sAssCodes.length() > 0) {
					sAssCodes = sAssCodes.substring(0, sAssCodes.length() - 1);
					aAffairCode.add(Integer.parseInt(sAssCodes));
				}
			}
			//删除日程类型表和日程备忘表信息
			dbHelper.execSQL("delete from TM_AffairType where AffairAssistantCode in (" + sAssCodes + ")");
			dbHelper.execSQL("delete from TM_AffairAssistant where AffairAssistantCode in (" + sAssCodes + ")");
			// Set only after both deletes succeed; any exception leaves it false and the method
			// returns null.
			bSuccessful = true;
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[deleteAffairMemoByAffairCode]:" + e.getStackTrace().toString());
		} finally {
			// Closes a cursor left open when an exception interrupted a read.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			dbHelper.endTransaction();
		}
		if (!bSuccessful) {
			return null;
		}
		return lastResult;
	}

	/**
	 * 根据日程备忘代码，删除相关日程备忘。
	 * 
	 * @param affair 日程实体对象
	 */
	public int[][] deleteAffairMemoByAffairMemoCode(EnAffair affair) {
		// Result layout: [0] holds the memo code, [1] the alarm-link AutoCodes and [2] the type
		// AutoCodes. [1] and [2] stay null when no rows exist; for example, memo 40 with two links
		// and no types gives {{40},{a,b},null}.
		int[][] lastResult = new int[3][];
		int[] aAffair;
		boolean bSuccessful = false;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// The three lookups and three deletes share one transaction, committed only after
		// setTransactionSuccessful.
		dbHelper.beginTransaction();
		Cursor cursor = null; // 用于检索的游标
		try {
			aAffair = new int[1];
			aAffair[0] = affair.getAffairAssistantCode();
			lastResult[0] = aAffair;
			// 查询闹钟关联表数据
			String sSql = "select AutoCode from TM_AffairAssistantWithAlarmClo where AffairAssistantCode=?";
			cursor = dbHelper.query(sSql, new String[] { String.valueOf(affair.getAffairAssistantCode()) });
			if (cursor != null && cursor.getCount() > 0) {
				int i = 0;
				// The array is sized from getCount and filled in cursor order, so each row has a
				// slot.
				aAffair = new int[cursor.getCount()];
				while (cursor.moveToNext()) {
					aAffair[i] = cursor.getInt(cursor.getColumnIndex("AutoCode"));
					i += 1;
				}
				lastResult[1] = aAffair;
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			// 查询日程类型表数据
			sSql = "select AutoCode from TM_AffairType where AffairAssistantCode=?";
			// If this query returns no rows the cursor is not closed in the branch below; the
			// finally block closes it.
			cursor = dbHelper.query(sSql, new String[] { String.valueOf(affair.getAffairAssistantCode()) });
			if (cursor != null && cursor.getCount() > 0) {
				int i = 0;
				aAffair = new int[cursor.getCount()];
				while (cursor.moveToNext()) {
					aAffair[i] = cursor.getInt(cursor.getColumnIndex("AutoCode"));
					i += 1;
				}
				cursor.close();
				cursor = null;
				lastResult[2] = aAffair;
			}
			//删除日程类型表、日程备忘表和闹钟关联表信息
			dbHelper.execSQL("delete from TM_AffairType where AffairAssistantCode=?",new Object[] { String.valueOf(affair.getAffairAssistantCode()) });
			dbHelper.execSQL("delete from TM_AffairAssistant where AffairAssistantCode=?", new Object[] { String.valueOf(affair.getAffairAssistantCode()) });
			dbHelper.execSQL("delete from TM_AffairAssistantWithAlarmClo where AffairAssistantCode=?",new Object[] { String.valueOf(affair.getAffairAssistantCode()) });

			// Reached only when every statement above ran without an exception; otherwise null is
			// returned and the transaction is not marked successful.
			bSuccessful = true;
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[deleteAffairMemoByAffairMemoCode]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			dbHelper.endTransaction();
		}
		if (!bSuccessful) {
			return null;
		}
		return lastResult;
	}

	/**
	 * 删除提醒闹钟。
	 * 
	 * @param clock 闹钟实体对象
	 */
	public int deleteClock(EnAlarmClock clock) {
		// Deletes the clock row only; link rows are removed by deleteAffairMemoByAffairMemoCode.
		String sql = "delete from TM_AlarmClock where ClockCode=?";
		Object[] bindArgs = new Object[] { clock.getClockCode() };
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Returns the clock's code when the helper reports success, otherwise -1.
		if (dbHelper.execSQL(sql, bindArgs)) {
			return clock.getClockCode();
		} else {
			return -1;
		}
	}

	/**
	 * 根据会议代码删除会议决策
	 **/
	public int deleteMeetingDecision(int iAffairCode) {
		// Removes every decision row of the affair; the code is concatenated into the where clause
		// and the count reported by the helper is returned.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		return dbHelper.delete(EnAffairMeetingDecision.DB_TableName, 
				EnAffairMeetingDecision.ColumnNames.DB_AffairCode+"="+iAffairCode, null);
	}

	/**
	 * 根据会议决策条目代码删除会议决策
	 **/
	public int deleteMeetingDecisionById(int iMeetingDecisionItemCode) {
		// Same as above, but matches a single decision item by its own code.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		return dbHelper.delete(EnAffairMeetingDecision.DB_TableName, EnAffairMeetingDecision.ColumnNames.DB_MeetingDecisionItemCode+"="+iMeetingDecisionItemCode, null);
	}

	/**
	 * 获取日程链状实体。
	 * 
	 * @param iAffairCode 日程代码
	 */
	public EnAffair getAffair(int iAffairCode) {
		// The inner join means an affair body with no memo rows returns nothing, so the method
		// yields null. Body columns come from a and memo columns from b, with b.UserID and
		// b.IsAvailability renamed so they don't clash with the body's columns.
		String sql = "select a.AffairCode, a.Title, a.Address, a.Memo, a.ParentCode, a.UserID, a.AgentUserID, a.IsRepeat, a.IsUsingCheck, a.IsUsingMeetingDecision, a.IsAvailability, a.XMCode, a.XMFCode, a.MeetingPurpose, "
				+ "b.AffairAssistantCode, b.BeginTime, b.EndTime, b.UserID as MemoUserID, b.CalendarCode, b.ShareType, b.DruckerType, b.LevelType, b.IsAffairType, b.IsRemind, b.IsUsingKpi, b.IsAvailability as IsMemoAvailability, b.IsCanEdit "
				+ "from TM_AffairAssistant as b inner join TM_Affair as a on a.AffairCode=b.AffairCode "
				+ "where a.AffairCode=?";
		String[] selectionArgs = new String[] { String.valueOf(iAffairCode) };

		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null; // 用于检索的游标
		EnAffair feedback = null;
		
		try {
			cursor = dbHelper.query(sql, selectionArgs);
			// Only the first row is read even when several users have memos; the query has no
			// ORDER BY, so which memo that is isn't fixed by the query.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				feedback = new EnAffair();
				feedback.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
				feedback.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				feedback.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
				feedback.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
				feedback.setParentCode(cursor.getInt(cursor.getColumnIndex("ParentCode")));
				feedback.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
				feedback.setAgentUserID(cursor.getString(cursor.getColumnIndex("AgentUserID")));
				feedback.setIsRepeat(cursor.getInt(cursor.getColumnIndex("IsRepeat")));
				feedback.setIsUsingCheck(cursor.getInt(cursor.getColumnIndex("IsUsingCheck")));
				feedback.setIsUsingMeetingDecision(cursor.getInt(cursor.getColumnIndex("IsUsingMeetingDecision")));
				feedback.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));
				feedback.setXMCode(cursor.getString(cursor.getColumnIndex("XMCode")));
				feedback.setXMFCode(cursor.getString(cursor.getColumnIndex("XMFCode")));
				feedback.setMeetingPurpose(cursor.getString(cursor.getColumnIndex("MeetingPurpose")));

				feedback.setAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
				// Times are parsed only when non-empty, so a missing time leaves the entity's own
				// default in place.
				if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginTime")))) {
					feedback.setBeginTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginTime"))));
				}
				if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndTime")))) {
					feedback.setEndTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndTime"))));
				}
				feedback.setMemoUserID(cursor.getString(cursor.getColumnIndex("MemoUserID")));
				feedback.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
				feedback.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
				feedback.setDruckerType(cursor.getInt(cursor.getColumnIndex("DruckerType")));
				feedback.setLevelType(cursor.getInt(cursor.getColumnIndex("LevelType")));
				feedback.setIsAffairType(cursor.getInt(cursor.getColumnIndex("IsAffairType")));
				feedback.setIsRemind(cursor.getInt(cursor.getColumnIndex("IsRemind")));
				feedback.setIsUsingKpi(cursor.getInt(cursor.getColumnIndex("IsUsingKpi")));
				feedback.setIsMemoAvailability(cursor.getInt(cursor.getColumnIndex("IsMemoAvailability")));
				feedback.setIsCanEdit(cursor.getInt(cursor.getColumnIndex("IsCanEdit")));

				// 关于类型
				Cursor cursor2 = null;
				try {
					String query = "select TypeCode from TM_AffairType where AffairAssistantCode=?";
					cursor2 = dbHelper.query(query, new String[] { String.valueOf(feedback.getAffairAssistantCode()) });
					if (cursor2 != null) {
						if (cursor2.getCount() > 0) {
							String typecodes = "";
							while (cursor2.moveToNext()) {
								typecodes += cursor2.getInt(cursor2.getColumnIndex("TypeCode")) + ",";
							}
							if (typecodes.length() > 0) {
								feedback.setTypeCode(typecodes);
							}
						}
					}
				} catch (Exception e) {
					NDLog.e(TAG, "[getAffair]:" + e.getStackTrace().toString());
					e.printStackTrace();
				} finally {
					if (cursor2 != null) {
						cursor2.close();
						cursor2 = null;
					}
				}
			}
		} catch(Exception e) {
			NDLog.e(TAG, "[getAffair]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// Null when the affair or a memo row is missing, or when the main query failed.
		return feedback;
	}

	/**
	 * 根据日程代码查询本地中的日程信息。
	 * 
	 * @param iAffairCode 日程代码
	 * @return 对应的日程实体对象的列表
	 */
	public List<EnAffair> getAffairList(int iAffairCode) {
		// Same join as getAffair, but builds one entity per memo row, so an affair shared by three
		// users gives three entries. Returns null rather than an empty list when nothing matches.
		List<EnAffair> feedback = null;
		String sql = "select a.AffairCode, a.Title, a.Address, a.Memo, a.ParentCode, a.UserID, a.AgentUserID, a.IsRepeat, a.IsUsingCheck, a.IsUsingMeetingDecision, a.IsAvailability, a.XMCode, a.XMFCode, a.MeetingPurpose, "
				+ "b.AffairAssistantCode, b.BeginTime, b.EndTime, b.UserID as MemoUserID, b.CalendarCode, b.ShareType, b.DruckerType, b.LevelType, b.IsAffairType, b.IsRemind, b.IsUsingKpi, b.IsAvailability as IsMemoAvailability, b.IsCanEdit "
				+ "from TM_AffairAssistant as b inner join TM_Affair as a on a.AffairCode=b.AffairCode "
				+ "where a.AffairCode=?";
		String[] selectionArgs = new String[] { String.valueOf(iAffairCode) };
		
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();		
		NDLog.v(TAG, "[getAffairList]:" + sql);
		
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql, selectionArgs);
			if(cursor != null && cursor.getCount() > 0) {
				feedback = new ArrayList<EnAffair>();
				while(cursor.moveToNext()) {
					EnAffair affair = new EnAffair();
					affair.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
					affair.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
					affair.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					affair.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
					affair.setParentCode(cursor.getInt(cursor.getColumnIndex("ParentCode")));
					affair.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
					affair.setAgentUserID(cursor.getString(cursor.getColumnIndex("AgentUserID")));
					affair.setIsRepeat(cursor.getInt(cursor.getColumnIndex("IsRepeat")));
					affair.setIsUsingCheck(cursor.getInt(cursor.getColumnIndex("IsUsingCheck")));
					affair.setIsUsingMeetingDecision(cursor.getInt(cursor.getColumnIndex("IsUsingMeetingDecision")));
					affair.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));
					affair.setXMCode(cursor.getString(cursor.getColumnIndex("XMCode")));
					affair.setXMFCode(cursor.getString(cursor.getColumnIndex("XMFCode")));
					affair.setMeetingPurpose(cursor.getString(cursor.getColumnIndex("MeetingPurpose")));

					affair.setAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
					if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginTime")))) {
						affair.setBeginTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginTime"))));
					}					
					if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndTime")))) {
						affair.setEndTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndTime"))));
					}
					affair.setMemoUserID(cursor.getString(cursor.getColumnIndex("MemoUserID")));
					affair.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
					affair.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
					affair.setDruckerType(cursor.getInt(cursor.getColumnIndex("DruckerType")));
					affair.setLevelType(cursor.getInt(cursor.getColumnIndex("LevelType")));
					affair.setIsAffairType(cursor.getInt(cursor.getColumnIndex("IsAffairType")));
					affair.setIsRemind(cursor.getInt(cursor.getColumnIndex("IsRemind")));
					affair.setIsUsingKpi(cursor.getInt(cursor.getColumnIndex("IsUsingKpi")));
					affair.setIsMemoAvailability(cursor.getInt(cursor.getColumnIndex("IsMemoAvailability")));
					affair.setIsCanEdit(cursor.getInt(cursor.getColumnIndex("IsCanEdit")));
					
					//关于类型
					Cursor cursor2 = null;
					try {
						String query = "select TypeCode from TM_AffairType where AffairAssistantCode=?";
						cursor2 = dbHelper.query(query, new String[] { String.valueOf(affair.getAffairAssistantCode()) });
						if(cursor2 != null) {
							if(cursor2.getCount() > 0) {
								String typecodes = "";
								while (cursor2.moveToNext()) {
									typecodes += cursor2.getInt(cursor2.getColumnIndex("TypeCode")) + ",";
								}
								if (typecodes.length() > 0) {
									affair.setTypeCode(typecodes);
								}
							}
						}
					} catch (Exception e) {
						NDLog.e(TAG, "[getAffairList]:" + e.getStackTrace().toString());
						e.printStackTrace();
					} finally {
						if (cursor2 != null) {
							cursor2.close();
							cursor2 = null;
						}
					}
					
					feedback.add(affair);
				}
			}
			
		} catch(Exception e) {
			NDLog.e(TAG, "[getAffairList]:" + e.getStackTrace().toString());
			e.printStackTrace();

		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}			
		}
		return feedback;
	}

	/**
	 * 获取指定时间段内的日程安排列表。根据开始时间，结束时间查询本地表数据，返回符合本地条件的数据。
	 * 
	 * @param sUserID 用户代码
	 * @param dBeginTime 开始日期
	 * @param dEndTime 结束日期
	 * @return 返回查询到的日程列表
	 */
	public List<EnAffair> getAffairList(String sUserID, Date dBeginTime, Date dEndTime) {
		// Passes false, so type codes are not filtered.
		return getAffairList(sUserID, dBeginTime, dEndTime, false);
	}

	/**
	 * 获取指定时间段内的日程安排列表。根据开始时间，结束时间查询本地表数据，返回符合本地条件的数据。
	 * 
	 * @param sUserID 用户代码
	 * @param dBeginTime 开始日期
	 * @param dEndTime 结束日期
	 * @param bOnlyUnRemindAndNoneFinished 只有未提醒和未完成的，才查出来。
	 * @return 返回查询到的日程列表
	 */
	public List<EnAffair> getAffairList(String sUserID, Date dBeginTime, Date dEndTime, boolean bOnlyUnRemindAndNoneFinished) {
		List<EnAffair> feedback = null;
		// Adds the calendar for its color, matched on both CalendarCode and user, and type rows
		// through a left join. A memo with several types therefore appears once per type, each
		// entity carrying a single TypeCode.
		String sql = "select a.AffairCode, a.Title, a.Address, a.Memo, a.ParentCode, a.UserID, a.AgentUserID, a.IsRepeat, a.IsUsingCheck, a.IsUsingMeetingDecision, a.IsAvailability, a.XMCode, a.XMFCode, a.MeetingPurpose, "
				+ "b.AffairAssistantCode, b.BeginTime, b.EndTime, b.UserID as MemoUserID, b.CalendarCode, b.ShareType, b.DruckerType, b.LevelType, b.IsAffairType, b.IsRemind, b.IsUsingKpi, b.IsAvailability as IsMemoAvailability, b.IsCanEdit, c.colorType, d.TypeCode "
				+ "from ((TM_AffairAssistant as b inner join TM_Affair as a on a.AffairCode=b.AffairCode) left join TM_Calendar as c "
				+ " on b.CalendarCode=c.CalendarCode and c.userId= b.userId) left join TM_AffairType as d on b.AffairAssistantCode=d.AffairAssistantCode "
				+ (bOnlyUnRemindAndNoneFinished ? "and d.TypeCode<>1 and d.TypeCode<>3 and d.TypeCode<>5 and d.TypeCode<>12 " : "")
				+ "where b.UserID=? and julianday(b.BeginTime,'localtime')<julianday(?,'localtime') and julianday(b.EndTime,'localtime')>julianday(?,'localtime')"
				+ "order by b.BeginTime";
		// Argument order follows the placeholders: user, then the range end for the BeginTime
		// test, then the range begin for the EndTime test.
		String[] selectionArgs = new String[] { sUserID, DateHelper.DateTimeFormat(dEndTime), DateHelper.DateTimeFormat(dBeginTime) };

		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null; //游标
		try {
			cursor = dbHelper.query(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				feedback = new ArrayList<EnAffair>();
				while (cursor.moveToNext()) {
					EnAffair affair = new EnAffair();
					affair.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
					// Titles are HTML-decoded here and in getBespeakListNotAlarm, but not in the
					// other readers of this class.
					affair.setTitle(StrHelper.htmlDecode(cursor.getString(cursor.getColumnIndex("Title"))));
					affair.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					affair.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
					affair.setParentCode(cursor.getInt(cursor.getColumnIndex("ParentCode")));
					affair.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
					affair.setAgentUserID(cursor.getString(cursor.getColumnIndex("AgentUserID")));
					affair.setIsRepeat(cursor.getInt(cursor.getColumnIndex("IsRepeat")));
					affair.setIsUsingCheck(cursor.getInt(cursor.getColumnIndex("IsUsingCheck")));
					affair.setIsUsingMeetingDecision(cursor.getInt(cursor.getColumnIndex("IsUsingMeetingDecision")));
					affair.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));
					affair.setXMCode(cursor.getString(cursor.getColumnIndex("XMCode")));
					affair.setXMFCode(cursor.getString(cursor.getColumnIndex("XMFCode")));
					affair.setMeetingPurpose(cursor.getString(cursor.getColumnIndex("MeetingPurpose")));

					affair.setAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginTime")))) {
						affair.setBeginTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginTime"))));
					}
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndTime")))) {
						affair.setEndTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndTime"))));
					}
					affair.setMemoUserID(cursor.getString(cursor.getColumnIndex("MemoUserID")));
					affair.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
					affair.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
					affair.setDruckerType(cursor.getInt(cursor.getColumnIndex("DruckerType")));
					affair.setLevelType(cursor.getInt(cursor.getColumnIndex("LevelType")));
					affair.setIsAffairType(cursor.getInt(cursor.getColumnIndex("IsAffairType")));
					affair.setIsRemind(cursor.getInt(cursor.getColumnIndex("IsRemind")));
					affair.setIsUsingKpi(cursor.getInt(cursor.getColumnIndex("IsUsingKpi")));
					affair.setIsMemoAvailability(cursor.getInt(cursor.getColumnIndex("IsMemoAvailability")));
					affair.setIsCanEdit(cursor.getInt(cursor.getColumnIndex("IsCanEdit")));
					affair.setColorType(cursor.getInt(cursor.getColumnIndex("ColorType")));
					// TypeCode is turned into a string holding the single type of this joined row.
					affair.setTypeCode("" + cursor.getInt(cursor.getColumnIndex("TypeCode")));

					feedback.add(affair);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getAffairList]:" + e.getStackTrace().toString());
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// Null when no memo overlaps the range or the query failed.
		return feedback;
	}

	/**
	 * 获取多人代办
	 * @param iAffairCode 主体表主键
	 * @return 备忘代码与用户代码的列表
	 */
	public List<Map<String, String>> getAssCodes(int iAffairCode) {
		// Each map has keys "asscode" (memo code as text) and "userid"; the list is empty, never
		// null, when nothing matches or the query fails.
		List<Map<String, String>> alACodes = new ArrayList<Map<String, String>>();
		// The integer code is concatenated into the SQL; no bind argument is used.
		String sql = "SELECT AffairAssistantCode,UserID from TM_AffairAssistant where AffairCode = " + iAffairCode;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		Map<String, String> m;
		try {
			// If query returns null, the next line throws and the catch leaves the list empty.
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				m = new HashMap<String, String>();
				m.put("asscode", cursor.getInt(0) + "");
				m.put("userid", cursor.getString(1));
				alACodes.add(m);
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getAssCodes]:sql(" + sql + ")");
			NDLog.e(TAG, "[getAssCodes]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return alACodes;
	}

	/**
	 * 从ERP服务器获取专注日程列表。
	 * @param sUserID 用户代码
	 * @param dRemindBeginTime 开始日期
	 * @param dRemindEndTime 结束日期
	 * @return 返回专注日程列表
	 */
	public List<EnAffair> getAttentionERPAffair(String sUserID, Date dRemindBeginTime, Date dRemindEndTime) {
		List<EnAffair> feedback = null;
		// Calls the server's "getEventList" with date-time strings; any failure is logged and null
		// is returned.
		String sURL = SysContext.getServerURL("getEventList");
		HttpParams params = new HttpParams()
		.add("userID", sUserID)
		.add("beginTime", DateHelper.DateTimeFormat(dRemindBeginTime))
		.add("endTime", DateHelper.DateTimeFormat(dRemindEndTime));

		try {
			feedback = BizJSONRequest.sendForEntityList(sURL, params, EnAffair.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getAttentionERPAffair]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		// 返回结果
		return feedback;
	}

	/**
	 * 从ERP服务器获取日程列表，并带上所属日历的颜色
	 * @param sUserID 用户代码
	 * @param dBeginTime 开始日期
	 * @param dEndTime 结束日期
	 * @return 日程列表，请求失败时为null
	 */
	public List<EnAffair> getAttentionERPAffairWithCalendar(String sUserID, Date dBeginTime, Date dEndTime) {
		List<EnAffair> feedback = null;
		String sURL = SysContext.getServerURL("getEventListWithCalendar");
		HttpParams params = new HttpParams()
		.add("userID", sUserID)
		.add("beginTime", DateHelper.DateTimeFormat(dBeginTime))
		.add("endTime", DateHelper.DateTimeFormat(dEndTime));

		try {
			// Each server item wraps an affair together with its calendar.
			List<EnAffairWithCalendar> list = BizJSONRequest.sendForEntityList(sURL, params, EnAffairWithCalendar.class);
			feedback = new ArrayList<EnAffair>();
			for (EnAffairWithCalendar affaircc : list) {
				EnAffair affair = affaircc.getAffair();
				// Color comes from the calendar when present; otherwise the fixed value 6 is used.
				if (affaircc.getCalendar() != null) {
					affair.setColorType(affaircc.getCalendar().getColorType());
				} else {
					affair.setColorType(6);
				}
				// The list is created before this loop runs, so an exception partway through still
				// returns the entries added before it; a failed request itself leaves null.
				feedback.add(affair);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//返回结果
		return feedback;
	}

	/**
	 * 获取专注人员。其方法为向服务器提交用户代码，服务器将符合条件的记录列表返回到客户端。
	 * @param sUserID 用户代码
	 * @return 专注日程人员（实际上也包括专注组织员工）的列表
	 */
	public List<SimplePerson> getAttentionUsers(String sUserID) {
		List<SimplePerson> feedback = null;
		String sURL = SysContext.getServerURL("getAttentionUsers");
		// This endpoint takes the user code under the name sPersonCode, unlike the userID key sent
		// by the other requests.
		HttpParams params = new HttpParams().add("sPersonCode", sUserID);
		try {
			feedback = BizJSONRequest.sendForEntityList(sURL, params, SimplePerson.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getAttentionUsers]:" + e.getMessage());
			e.printStackTrace();
		}
		// 返回结果
		return feedback;
	}

	/**
	 * 获取尚未提示的预约清单。
	 * @param sUserID 用户代码
	 * @return 预约列表
	 */
	public List<EnAffair> getBespeakListNotAlarm(String sUserID) {
		List<EnAffair> lResult = null;

		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Selects affairs that have a bespeak row for this user with BespeakState 0 and that have
		// no Alarm row with AlarmType 3. addBespeakAlarm writes exactly those rows, so passing the
		// returned list to it removes those affairs from later results. Only body columns are
		// read.
		String sSql = "SELECT * FROM TM_Affair " + "WHERE AffairCode IN (SELECT AffairCode FROM TM_AffairBespeak WHERE InceptUserID = ? AND BespeakState = 0) "
				+ "AND AffairCode NOT IN (SELECT ClockCode FROM Alarm WHERE AlarmType = 3)";
		Cursor cursor = null; //用于检索的游标
		try {
			cursor = dbHelper.query(sSql, new String[] { sUserID });
			// Null rather than an empty list when nothing qualifies.
			if (cursor != null && cursor.getCount() > 0) {
				lResult = new ArrayList<EnAffair>();
				while (cursor.moveToNext()) {
					EnAffair affair = new EnAffair();
					affair.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
					affair.setTitle(StrHelper.htmlDecode(cursor.getString(cursor.getColumnIndex("Title"))));
					affair.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					affair.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
					affair.setParentCode(cursor.getInt(cursor.getColumnIndex("ParentCode")));
					affair.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
					affair.setAgentUserID(cursor.getString(cursor.getColumnIndex("AgentUserID")));
					affair.setIsRepeat(cursor.getInt(cursor.getColumnIndex("IsRepeat")));
					affair.setIsUsingCheck(cursor.getInt(cursor.getColumnIndex("IsUsingCheck")));
					affair.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));
					affair.setXMCode(cursor.getString(cursor.getColumnIndex("XMCode")));
					affair.setXMFCode(cursor.getString(cursor.getColumnIndex("XMFCode")));
					affair.setMeetingPurpose(cursor.getString(cursor.getColumnIndex("MeetingPurpose")));
					affair.setIsUsingMeetingDecision(cursor.getInt(cursor.getColumnIndex("IsUsingMeetingDecision")));
					
					lResult.add(affair);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getBespeakListNotAlarm]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return lResult;
	}

	/**
	 * 通过服务器日程代码获取对应的客户端代码。
	 * @param iServerCode 服务器日程代码
	 * @param sCodeType 代码类型
	 * @return 客户端日程代码
	 */
	public int getClientCodeByServerCode(int iServerCode, String sCodeType) {
		// -1 is returned when no mapping row exists or the query fails.
		int iResult = -1;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Only the server code is used in the lookup, formatted into the SQL with %d.
		String sql = String.format("SELECT lClientCode FROM TM_MapCode WHERE lServerCode = %d", iServerCode);
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			// Takes the first match's lClientCode; a null cursor throws and the catch keeps -1.
			if (cursor.moveToFirst()) {
				iResult = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return iResult;
	}

	/**
	 * 得到闹钟列表（获取以“affair”为本体的所有关联状。）
	 * @param affair 日程实体
	 * @return 闹钟列表（可能为空）
	 */
	public List<EnAlarmClock> getClockList(EnAffair affair) {
		List<EnAlarmClock> lResult = null;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();

		// Joins the memo's alarm links to the clock rows, so a link whose clock row is gone is
		// skipped.
		String sSql = "select b.ClockCode, b.Title, b.UserID, b.ClockType, b.ClockTime, b.ClockSource, b.RepeatMode, b.RepeatValue, b.RepeatBeginDate, b.RepeatEndDate, b.SpaceMinute, b.SpaceBtime, b.SpaceEtime "
				+ "from TM_AffairAssistantWithAlarmClo as a inner join TM_AlarmClock as b on a.AlarmClockCode=b.ClockCode " + "where a.AffairAssistantCode=?";
		String[] sParams = new String[] { String.valueOf(affair.getAffairAssistantCode()) };

		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sSql, sParams);
			// Null rather than an empty list when the memo has no clocks.
			if (cursor != null && cursor.getCount() > 0) {
				lResult = new ArrayList<EnAlarmClock>();
				while (cursor.moveToNext()) {
					EnAlarmClock clock = new EnAlarmClock();
					clock.setClockCode(cursor.getInt(cursor.getColumnIndex("ClockCode")));
					clock.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
					clock.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
					clock.setClockType(cursor.getInt(cursor.getColumnIndex("ClockType")));
					// ClockTime is parsed without an empty check, unlike the optional repeat and
					// space times below; a parse failure is caught and the method returns null.
					clock.setClockTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("ClockTime"))));
					clock.setClockSource(cursor.getInt(cursor.getColumnIndex("ClockSource")));
					clock.setRepeatMode(cursor.getInt(cursor.getColumnIndex("RepeatMode")));
					clock.setRepeatValue(cursor.getString(cursor.getColumnIndex("RepeatValue")));
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("RepeatBeginDate")))) {
						clock.setRepeatBeginDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("RepeatBeginDate"))));
					}
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("RepeatEndDate")))) {
						clock.setRepeatEndDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("RepeatEndDate"))));
					}
					clock.setSpaceMinute(cursor.getInt(cursor.getColumnIndex("SpaceMinute")));
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("SpaceBtime")))) {
						clock.setSpaceBtime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("SpaceBtime"))));
					}
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("SpaceEtime")))) {
						clock.setSpaceEtime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("SpaceEtime"))));
					}

					lResult.add(clock);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getClockList]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return lResult;
	}

	/**
	 * 获取指定日程下所有接收人的姓名
	 */
	public List<String> getDeadLineAcceptUserName(int iAffairCode) {
		List<String> list = new ArrayList<String>();
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// First query: names of every memo user, by left join, so a user missing from Person adds
		// a null name. Second query: the body owner's name, by inner join, so a missing owner adds
		// nothing. An owner who also has a memo row appears twice.
		String sql = "select b.sPersonName from TM_AffairAssistant as a LEFT JOIN Person AS b ON  a.UserID=b.sPersonCode WHERE AffairCode=" + iAffairCode;
		String sql1 = "select b.sPersonName from TM_Affair as a INNER JOIN Person AS b ON  a.UserID=b.sPersonCode WHERE AffairCode=" + iAffairCode;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("sPersonName")));
			}
			// The first cursor is closed before the variable is reused for the second query; the
			// finally block closes the second one.
			if (cursor != null)
				cursor.close();
			
			cursor = dbHelper.query(sql1);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("sPersonName")));
			}
			
		} catch (Exception e) {
			NDLog.e(TAG, "[getDeadLineAcceptUserName]:sql(" + sql + ")");
			NDLog.e(TAG, "[getDeadLineAcceptUserName]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Collects the same user ids as getDeadLineAcceptUserName, memo users first and then the body
	 * owner. Names are resolved through PeopleDao instead of the Person table; ids are read as
	 * long, so the stored UserID values need to be numeric.
	 */
	public List<String> getDeadLineAcceptUserNameV2(int iAffairCode){
		List<String> list = new ArrayList<String>();
		List<Long> IDs = new ArrayList<Long>();
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		String sql = "select UserID from TM_AffairAssistant WHERE AffairCode=" + iAffairCode;
		String sql1 = "select UserID from TM_Affair WHERE AffairCode=" + iAffairCode;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				IDs.add(cursor.getLong(0));
			}
			if (cursor != null)
				cursor.close();
			cursor = dbHelper.query(sql1);
			while (cursor.moveToNext()) {
				IDs.add(cursor.getLong(0));
			}
			
			// Names come back in whatever form PeopleDao.getPeopleByIds returns for the collected
			// ids; any exception leaves the names gathered so far.
			for (OrgPeople p : PeopleDao.getPeopleByIds(IDs)) {
				list.add(p.getSPersonName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}

		return list;
	}
	
	/**
	 * 从ERP服务器获取指定时间段内的日程列表。
	 * 
	 * @param userID 用户代码
	 * @param beginTime 查询的开始日期
	 * @param endTime 查询的结束日期
	 *            
	 * @return 日程列表
	 */
	public EnTwoWeekAffair getERPAffairs(String userID, Date beginTime, Date endTime) {
		EnTwoWeekAffair feedback = null;

		// Sends full date-time strings to "getAffairs" and returns null on any failure.
		String sURL = SysContext.getServerURL("getAffairs");
		HttpParams params = new HttpParams()
			.add("userID", userID)
			.add("beginTime", DateHelper.DateTimeFormat(beginTime))
			.add("endTime", DateHelper.DateTimeFormat(endTime));

		try {
			feedback = BizJSONRequest.sendForEntity(sURL, params, EnTwoWeekAffair.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPAffairs]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} 
		// 返回结果
		return feedback;
	}

	/**
	 * 从ERP服务器获取自开始日期起22天内的日程列表。
	 * 
	 * @param sUserID 
	 * 			用户代码
	 * @param dBeginDate 
	 * 			开始日期
	 * @return 返回查询到的日程列表。
	 */
	public EnTwoWeekAffair getERPWeeksAffairs(String sUserID, Date dBeginDate) {
		EnTwoWeekAffair enTwoWeekAffair = null;
		String sURL = SysContext.getServerURL("getAffairs");
		// The window is 22 days from dBeginDate; a begin on the 1st gives an end on the 23rd.
		Date dEndDate = DateHelper.Add(dBeginDate, Calendar.DAY_OF_MONTH, 22);
		HttpParams params = new HttpParams()
			.add("userID", sUserID)
			.add("beginTime", DateHelper.DateFormat(dBeginDate))
			.add("endTime", DateHelper.DateFormat(dEndDate));

		try {
			enTwoWeekAffair = BizJSONRequest.sendForEntity(sURL, params, EnTwoWeekAffair.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPTwoWeekAffairs]:" + e.getMessage());
			e.printStackTrace();
		}
		// 返回结果
		return enTwoWeekAffair;
	}

	/**
	 * 通过ID得到会议描述信息。
	 * @param sID 会议主键
	 * @return 会议描述信息
	 */
	public List<EnAffairMeetingDecision> getMeetingDecision(int sID) {
		List<EnAffairMeetingDecision> enAffairMDList = new ArrayList<EnAffairMeetingDecision>();
		// The int parameter is matched against AffairCode, and the columns are read by position
		// 0–3, so this SELECT list and the getters below must stay in the same order.
		String sql = "SELECT Title,NeedHigherResolution,NeedDiscuss,MeetingDecisionItemCode FROM TM_AffairMeetingDecision WHERE AffairCode = " + sID;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				// Only title, the two flags and the item code are filled; AffairCode and the add
				// fields are left unset.
				EnAffairMeetingDecision eamd = new EnAffairMeetingDecision();
				eamd.setTitle(cursor.getString(0));
				eamd.setNeedHigherResolution(cursor.getInt(1));
				eamd.setNeedDiscuss(cursor.getInt(2));
				eamd.setMeetingDecisionItemCode(cursor.getInt(3));

				enAffairMDList.add(eamd);
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getMeetingDecision]:sql(" + sql + ")");
			NDLog.e(TAG, "[getMeetingDecision]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Empty, never null, when nothing matches or the query fails.
		return enAffairMDList;
	}
	
	/**
	 * 获取会议室名称。
	 */
	public List<String> getMeetingRoom(){
		List<String> mRoomName = new ArrayList<String>();
		// Reads column 0 of SELECT *, so it relies on the room name being the table's first
		// column.
		String sql = "SELECT * FROM MeetingRoom";
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				mRoomName.add(cursor.getString(0));
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getMeetingRoom]:sql(" + sql + ")");
			NDLog.e(TAG, "[getMeetingRoom]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mRoomName;
	}

	/**
	 * 根据UserID得到以前的地址。
	 * @param sUserID 发起人代码
	 * @return 以前的地址列表
	 */
	public List<String> getOftenPlace(String sUserID) {
		List<String> place = new ArrayList<String>();
		// NULL addresses are excluded along with empty ones, because NULL <> '' is not true in
		// SQL; distinct folds repeated places into one entry.
		String sql = "SELECT distinct Address from TM_Affair where Address <> '' AND UserID = ?";
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql, new String[] { sUserID });
			while (cursor.moveToNext()) {
				place.add(cursor.getString(0));
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getOftenPlace]:sql(" + sql + ")");
			NDLog.e(TAG, "[getOftenPlace]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return place;
	}

	/**
	 * 根据日程代码获取当前用户该日程备忘的原始开始时间
	 * @param affair 本地日程对象
	 * @return 原始时间描述
	 */
	public String getOriginalBeginDate(EnAffair affair) {
		String sBeginTime = "";
		// 根据日程代码查询本地中的日程信息
		String sql = "SELECT BeginTime from TM_AffairAssistant where  AffairCode =? and UserID =? ";
		String[] selectionArgs = new String[] { "" + affair.getAffairCode(),ErpUserConfig.getInstance().getUserCode() };
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first matching row is used.
				if (cursor.moveToNext()) {
					sBeginTime = cursor.getString(0);
				}
			}
	
		} catch (Exception e) {
			NDLog.e(TAG, "[getOriginalBeginDate]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return sBeginTime;
	}

	/**
	 * 获取参与人代码与名
	 * @param iAffairCode 日程主体代码
	 * @return 参与人姓名与代码（均以逗号分隔），不含当前用户
	 */
	public String[] getPeopleAdded(int iAffairCode) {
		String sql = "";
		String sPersonNames = "";
		String sPersonCodes = "";
		// Looks up distinct names and codes in Person for every memo user of the affair; the
		// affair code is concatenated into the subquery.
		sql = "SELECT distinct sPersonName,sPersonCode FROM Person WHERE sPersonCode IN (SELECT UserID FROM TM_AffairAssistant WHERE AffairCode = " + iAffairCode + " )";
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			sPersonNames = "";
			sPersonCodes = "";
			while (cursor.moveToNext()) {
				// Skips the signed-in user, so the result lists only the other participants.
				if (!cursor.getString(1).equals(ErpUserConfig.getInstance().getUserCode())) {
					// Names and codes are appended together, so position n in one list matches
					// position n in the other, for example "A,B" with "101,102".
					sPersonNames += cursor.getString(0) + ",";
					sPersonCodes += cursor.getString(1) + ",";
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getPeopleAdded]:sql(" + sql + ")");
			NDLog.e(TAG, "[getPeopleAdded]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		// Both strings are built in the same loop, so they are empty or non-empty together; the
		// check trims each one's trailing comma.
		if (!sPersonNames.equals("") && !sPersonCodes.equals("")) {
			sPersonNames = sPersonNames.substring(0, sPersonNames.length() - 1);
			sPersonCodes = sPersonCodes.substring(0, sPersonCodes.length() - 1);
		}
		return new String[] { sPersonNames, sPersonCodes };
	}

	/**
	 * Same result shape as getPeopleAdded, but reads UserID as long and resolves names through
	 * PeopleDao.
	 */
	public String[] getPeopleAddedV2(int iAffairCode) {
		List<Long> IDs = new ArrayList<Long>();
		String sql = "SELECT UserID FROM TM_AffairAssistant WHERE AffairCode = " + iAffairCode;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				// Compares the numeric id's text with the current user code to leave that user
				// out.
				if (!String.valueOf(id).equals(ErpUserConfig.getInstance().getUserCode())) {
					IDs.add(id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}

		StringBuilder sPersonNames = new StringBuilder();
		StringBuilder sPersonCodes = new StringBuilder();
		try {
			for (OrgPeople p : PeopleDao.getPeopleByIds(IDs)) {
				// Commas are placed between entries, so no trailing comma needs trimming; codes
				// come from getPersonId.
				if (sPersonNames.length() > 0) {
					sPersonNames.append(",");
					sPersonCodes.append(",");
				}
				sPersonNames.append(p.getSPersonName());
				sPersonCodes.append(p.getPersonId());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return new String[] { sPersonNames.toString(), sPersonCodes.toString() };
	}
	/**
	 * 得到指定用户代码对应的人员姓名
	 * @param sPersonCode 用户代码
	 * @return 指定用户代码的姓名
	 */
	public String getPersonNameFromPersonCode(String sPersonCode) {
		String name = "";
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		String sql = "SELECT sPersonName FROM Person WHERE sPersonCode=?";
		try {
			// Concatenation turns a null code into the text "null", which is then looked up like
			// any other code; "" is returned when no row matches.
			cursor = dbHelper.query(sql, new String[] { "" + sPersonCode });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					name = cursor.getString(0);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getPersonNameFromPersonCode]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return name;
	}

	/**
	 * 参考项目 得到项目名称
	 * @param sCode 项目代码数组
	 * @return 项目名称列表
	 */
	public String[] getXMName(String[] sCode) {
		// Runs one query per code; aName[i] matches sCode[i], and codes with no project row leave
		// a null slot.
		String sql = "select sXmName from Project where sXmCode=?";
		String[] aName = new String[sCode.length];
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			for (int i = 0; i < sCode.length; i++) {
				cursor = dbHelper.query(sql, new String[] { sCode[i] });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					aName[i] = cursor.getString(cursor.getColumnIndex("sXmName"));
				}
				// Each cursor is closed inside the loop, so only one is open at a time; finally
				// covers an exception mid-loop.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getXMName]:" + e.getStackTrace().toString());

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return aName;
	}

	/**
	 * 根据日程是否有关联的闹钟，如果有，返回true.
	 * @param affair 日程实体对象
	 * @return 布尔值
	 */
	public boolean hasClock(EnAffair affair) {
		boolean b = false;
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// The inner join counts only links whose clock row still exists.
		String sql = "select count(b.ClockCode) from TM_AffairAssistantWithAlarmClo as a inner join TM_AlarmClock as b "
				+ "on a.AlarmClockCode=b.ClockCode " + "where a.AffairAssistantCode=?";
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(sql, new String[] { String.valueOf(affair.getAffairAssistantCode()) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Any positive count gives true; a missing row or a query failure leaves false.
				if (cursor.getInt(0) > 0) {
					b = true;
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[hasClock]:" + e.getStackTrace().toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return b;
	}

	/**
	 * 向ERP服务器推送日志记录。
	 * @param sUserID 用户代码
	 * @param dDate 日期
	 * @return 返回查询结果（向ERP服务器推送日志后返回的结果）
	 */
	public List<String> insertERPDailyLog(String sUserID, Date dDate) {
		List<String> feedback = null;
		String sURL = SysContext.getServerURL("insertERPDailyLog");
		List<String> results = new ArrayList<String>();
		// The log date is sent as a date-only string; null is returned on failure.
		HttpParams params = new HttpParams().add("userID", sUserID).add("logDate", DateHelper.DateFormat(dDate));
		
		try {
			feedback = BizJSONRequest.sendForEntityList(sURL, params, String.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[insertERPDailyLog]:" + e.getMessage());
			e.printStackTrace();
		} 
		// 返回结果
		return feedback;
	}
	
	/**
	 * 修改日程主体。
	 * 
	 * @param affair 日程实体对象
	 * @return 日程基础信息代码
	 */
	public int updateAffairBody(EnAffair affair) {
		// Updates only these body columns; ParentCode, AgentUserID, IsUsingCheck, IsAvailability,
		// IsUsingMeetingDecision and AddTime keep their stored values.
		ContentValues values = new ContentValues();
		values.put(EnAffair.ColumnNames.DB_Title, affair.getTitle());
		values.put(EnAffair.ColumnNames.DB_Address, affair.getAddress());
		values.put(EnAffair.ColumnNames.DB_Memo, affair.getMemo());
		values.put(EnAffair.ColumnNames.DB_IsRepeat, affair.getIsRepeat());
		values.put(EnAffair.ColumnNames.DB_XMCode, affair.getXMCode());
		values.put(EnAffair.ColumnNames.DB_XMFCode, affair.getXMFCode());
		values.put(EnAffair.ColumnNames.DB_UserID, affair.getUserID());
		values.put(EnAffair.ColumnNames.DB_MeetingPurpose, affair.getMeetingPurpose());

		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Returns the affair code when at least one row changed, otherwise -1.
		if (dbHelper.update(EnAffair.DB_TableName_Body, values, "AffairCode=?", new String[] { String.valueOf(affair.getAffairCode()) }) > 0) {
			return affair.getAffairCode();
		} else {
			return -1;
		}
	}

	/**
	 * 修改日程备忘表。
	 * @param affair 日程实体对象
	 * @return 备忘代码、旧类型代码、新类型代码；更新失败时只含"-1"
	 */
	public List<String> updateAffairMemo(EnAffair affair) {
		// On success the list holds three strings: the memo code, the old type AutoCodes and the
		// new ones, each comma-joined. It holds just "-1" when no memo row was updated, and stays
		// empty when an exception occurs.
		List<String> lResult = new ArrayList<String>();
		try {
			BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
			ContentValues values = new ContentValues();
		
			values.put(EnAffair.ColumnNames.DB_AffairCode, affair.getAffairCode());
			values.put(EnAffair.ColumnNames.DB_UserID, affair.getMemoUserID());
			values.put(EnAffair.ColumnNames.DB_BeginTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getBeginTime()));
			values.put(EnAffair.ColumnNames.DB_EndTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getEndTime()));
			values.put(EnAffair.ColumnNames.DB_CalendarCode, affair.getCalendarCode());
			values.put(EnAffair.ColumnNames.DB_ShareType, affair.getShareType());
			values.put(EnAffair.ColumnNames.DB_DruckerType, affair.getDruckerType());
			values.put(EnAffair.ColumnNames.DB_LevelType, affair.getLevelType());
			values.put(EnAffair.ColumnNames.DB_IsAffairType, affair.getIsAffairType());
			values.put(EnAffair.ColumnNames.DB_IsAvailability, affair.getIsMemoAvailability());
			values.put(EnAffair.ColumnNames.DB_IsCanEdit, affair.getIsCanEdit());
			values.put(EnAffair.ColumnNames.DB_EventCodeSign, affair.getEventCodeSign());
			values.put(EnAffair.ColumnNames.DB_EventCodeEditSign, affair.getEventCodeEditSign());
			if (affair.getEventEditTime() != null) {
				values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.DateTimeFormat(affair.getEventEditTime()));
			} else {
				values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.DateTimeFormat(new Date()));
			}
			Date dDate = affair.getEventEditTime();
			if (dDate == null) {
				dDate = new Date();
			}
			// ContentValues.put replaces the entry set just above, so the stored edit time uses
			// the yyyy-MM-dd HH:mm:ss pattern.
			values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", dDate));

			if (dbHelper.update(EnAffair.DB_TableName_Memo, values, "AffairAssistantCode=?", new String[] { String.valueOf(affair.getAffairAssistantCode()) }) > 0) {
				//更新成功
				String sTypeCodeOld = "";
				// Old type-row codes are collected before they are deleted, so the caller learns
				// which rows went away.
				Cursor cursor = dbHelper.query("select AutoCode from TM_AffairType where AffairAssistantCode=?",new String[]{String.valueOf(affair.getAffairAssistantCode())});
				if(cursor!=null && cursor.getCount()>0) {
					while(cursor.moveToNext()) {
						sTypeCodeOld += cursor.getInt(0)+",";
					}
					//删除老的类型信息
					dbHelper.execSQL("delete from TM_AffairType where AffairAssistantCode=?",new String[]{String.valueOf(affair.getAffairAssistantCode())});
				}
				if(cursor!=null) {
					cursor.close();
				}
				
				String sTypeCode = "";
				if(affair.getIsAffairType()==1) { //日程类型
					// Each code in TypeCode gets a fresh row; "2,7" yields two inserts, whose
					// AutoCodes are returned as, for example, "55,56".
					String[] sTypes = affair.getTypeCode().split(",");
					for(int i=0,len=sTypes.length;i<len;i++) {
						values = new ContentValues();
						values.put(EnAffairType.ColumnNames.DB_AffairAssistantCode, affair.getAffairAssistantCode());
						values.put(EnAffairType.ColumnNames.DB_TypeCode, sTypes[i]);
						values.put(EnAffairType.ColumnNames.DB_SourceCode, affair.getSourceCode());
						values.put(EnAffairType.ColumnNames.DB_AddTime, DateHelper.format("yyyy-MM-dd HH:mm:ss",new Date())); //当前时间
						long lAutoCode = dbHelper.insert(EnAffairType.DB_TableName, EnAffairType.ColumnNames.DB_AutoCode, values);
						sTypeCode += (int)lAutoCode+",";
					}
				}
				// Trailing commas are trimmed only on non-empty strings, so an empty old or new
				// list is returned as "".
				if(!sTypeCodeOld.isEmpty()) {
					sTypeCodeOld = sTypeCodeOld.substring(0,sTypeCodeOld.length()-1);
				}
				if(!sTypeCode.isEmpty()) {
					sTypeCode = sTypeCode.substring(0,sTypeCode.length()-1);
				}
				lResult.add(String.valueOf(affair.getAffairAssistantCode()));//b.AffairAssistantCode
				lResult.add(sTypeCodeOld);//类型老数据代码
				lResult.add(sTypeCode);//类型新数据代码
			} else {
				lResult.add("-1");
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[updateAffairMemo]:" + e.getStackTrace().toString());
		}
		return lResult;
	}

	/**
	 * 不带日程类型、日程安排提醒的修改日程备忘表
	 * @param affair 日程实体对象
	 * @return 修改成功时，返回该日程的备忘代码；否则返回-1。
	 */
	public int updateAffairMemoWithoutAffairType(EnAffair affair) {		
		// Writes the same memo columns as updateAffairMemo but leaves TM_AffairType untouched.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		
		values.put(EnAffair.ColumnNames.DB_AffairCode, affair.getAffairCode());
		values.put(EnAffair.ColumnNames.DB_UserID, affair.getMemoUserID());
		values.put(EnAffair.ColumnNames.DB_BeginTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getBeginTime()));
		values.put(EnAffair.ColumnNames.DB_EndTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", affair.getEndTime()));
		values.put(EnAffair.ColumnNames.DB_CalendarCode, affair.getCalendarCode());
		values.put(EnAffair.ColumnNames.DB_ShareType, affair.getShareType());
		values.put(EnAffair.ColumnNames.DB_DruckerType, affair.getDruckerType());
		values.put(EnAffair.ColumnNames.DB_LevelType, affair.getLevelType());
		values.put(EnAffair.ColumnNames.DB_IsAffairType, affair.getIsAffairType());
		values.put(EnAffair.ColumnNames.DB_IsAvailability, affair.getIsMemoAvailability());
		values.put(EnAffair.ColumnNames.DB_IsCanEdit, affair.getIsCanEdit());
		values.put(EnAffair.ColumnNames.DB_EventCodeSign, affair.getEventCodeSign());
		values.put(EnAffair.ColumnNames.DB_EventCodeEditSign, affair.getEventCodeEditSign());
		if (affair.getEventEditTime() != null) {
			values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.DateTimeFormat(affair.getEventEditTime()));
		} else {
			values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.DateTimeFormat(new Date()));
		}
		Date dDate = affair.getEventEditTime();
		if (dDate == null) {
			dDate = new Date();
		}
		// This put replaces the edit time set above, as in updateAffairMemo.
		values.put(EnAffair.ColumnNames.DB_EventEditTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", dDate));
		// Returns the memo code when at least one row changed, otherwise -1.
		if(dbHelper.update(EnAffair.DB_TableName_Memo, values, "AffairAssistantCode=?", new String[] { String.valueOf(affair.getAffairAssistantCode()) })>0) {
			return affair.getAffairAssistantCode();
		} else {
			return -1;
		}		
	}

	/**
	 * 更新闹钟提醒的时间。
	 * @param clock 闹钟实体
	 * @return 对应提醒闹钟代码
	 */
	public int updateClockTime(EnAlarmClock clock) {
		// Only ClockTime changes; it is stored in the same text pattern addClock uses.
		String sql = "update TM_AlarmClock set ClockTime=? where ClockCode=?";
		Object[] bindArgs = new Object[] { DateHelper.format("yyyy-MM-dd HH:mm:ss", clock.getClockTime()), clock.getClockCode() };
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		// Returns the clock code when the helper reports success, otherwise -1.
		if(dbHelper.execSQL(sql, bindArgs)) {
			return clock.getClockCode();
		} else {
			return -1;
		}
	}
	
	/**
	 * 根据会议决策条目代码删除会议决策
	 */
	public int updateMeetingDecisionById(int iMeetingDecisionItemCode) {		
		// Deletes the decision row with this item code, the same statement as
		// deleteMeetingDecisionById, and returns the count the helper reports.
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		return dbHelper.delete(EnAffairMeetingDecision.DB_TableName, EnAffairMeetingDecision.ColumnNames.DB_MeetingDecisionItemCode+"="+iMeetingDecisionItemCode, null);
	}
}
