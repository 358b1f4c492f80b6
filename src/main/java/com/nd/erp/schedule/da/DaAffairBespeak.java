/*
 * Reads and writes bespeak rows for an affair in two database tables, TM_AffairBespeak and
 * TM_AffairMeetingBespeak, through the BizDatabaseHelper instance that each method fetches from
 * getInstance. Rows are matched by AffairCode together with InceptUserID, and the AutoCode column
 * is the value that the insert, delete and lookup methods hand back to callers. The delete methods
 * query the AutoCode values that are about to disappear, run the delete, and drop those values
 * when execSQL reports failure. Read methods copy each cursor row into an entity, parse AddTime
 * only when it is non-empty, and close the cursor in a finally block.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairBespeak;
import com.nd.erp.schedule.entity.EnAffairMeetingBespeak;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaAffairBespeak {
	/**
	 * Log tag used by the NDLog.e calls in the catch blocks of the delete and read methods.
	 */
	public static final String TAG = "ERPMobile_DaAffairBespeak";
	public DaAffairBespeak() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Inserts one row holding only AffairCode, both user IDs, BespeakState and AddTime. The id
	 * returned by insert is narrowed to int, stored on the entity and returned, so the caller's
	 * object carries its AutoCode afterwards.
	 */
	public int add(EnAffairBespeak entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		ContentValues columValues = new ContentValues();
		columValues.put(EnAffairBespeak.ColumnNames.DB_AffairCode, entity.getAffairCode());
		columValues.put(EnAffairBespeak.ColumnNames.DB_InitiateUserID, entity.getInitiateUserID());
		columValues.put(EnAffairBespeak.ColumnNames.DB_InceptUserID, entity.getInceptUserID());
		columValues.put(EnAffairBespeak.ColumnNames.DB_BespeakState, entity.getBespeakState());
		// A missing AddTime defaults to the moment of insertion, so the column is never written
		// empty by this method; getBespeak only parses AddTime when the text is non-empty.
		if (null != entity.getAddTime()) {
			columValues.put(EnAffairBespeak.ColumnNames.DB_AddTime, DateHelper.DateFormat(entity.getAddTime()));
		} else {
			columValues.put(EnAffairBespeak.ColumnNames.DB_AddTime, DateHelper.DateFormat(new Date()));
		}
        // AutoCode is passed as the column that insert may fill with NULL when the values are
        // empty; here the values are never empty, since five columns are always put.
        long autoCode = db.insert(EnAffairBespeak.DB_TableName, EnAffairBespeak.ColumnNames.DB_AutoCode, columValues);        
        entity.setAutoCode((int)autoCode);
		return entity.getAutoCode();
	}
	
	/**
	 * Same steps as the other add overload, against the meeting table. Memo is read back by
	 * getMeetingBespeak but is not among the columns written here.
	 */
	public int add(EnAffairMeetingBespeak entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		ContentValues columValues = new ContentValues();
		columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_AffairCode, entity.getAffairCode());
		columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_InitiateUserID, entity.getInitiateUserID());
		columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_InceptUserID, entity.getInceptUserID());
		columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_BespeakState, entity.getBespeakState());
		if (null != entity.getAddTime()) {
			columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_AddTime, DateHelper.DateFormat(entity.getAddTime()));
		} else {
			columValues.put(EnAffairMeetingBespeak.ColumnNames.DB_AddTime, DateHelper.DateFormat(new Date()));
		}
		long autoCode = db.insert(EnAffairMeetingBespeak.DB_TableName, EnAffairMeetingBespeak.ColumnNames.DB_AutoCode, columValues);
		entity.setAutoCode((int)autoCode);
		return entity.getAutoCode();
	}

	/**
	 * Removes the rows for one affair whose InceptUserID equals the entity's MemoUserID, and
	 * returns the AutoCode of the first such row. The lookup must run before the delete, because
	 * afterwards the row can no longer be read.
	 */
	public int delete(EnAffair entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		int autoCode = 0;
		try {
			String sql = "select AutoCode from TM_AffairBespeak where AffairCode=? and InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), entity.getMemoUserID() });
			// With no matching row autoCode stays 0; with several matches only the first row's
			// AutoCode is kept, although the delete below removes all of them.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				autoCode = cursor.getInt(cursor.getColumnIndex("AutoCode"));
			}
		} catch (Exception e) {
			// A failed lookup is only logged; the delete below still runs, and the method then
			// returns 0 even if rows were removed.
			NDLog.e(TAG, "[delete]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		boolean result = db.execSQL("delete from TM_AffairBespeak where AffairCode=? and InceptUserID=?", new Object[] {
				entity.getAffairCode(), entity.getMemoUserID() });
		// A false result from execSQL turns the return value into 0, so callers see 0 both for
		// "nothing matched" and for "delete failed".
		if (!result) {
			autoCode = 0;
		}
		return autoCode;
	}

	/**
	 * Deletes every row of one affair, whatever the user, and returns their AutoCodes. For
	 * example, three matching rows give an array of length 3. No matches, or a failed delete, give
	 * null rather than an empty array.
	 */
	public int[] deleteByAffairCode(EnAffair entity) {
		int[] autoCodes = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairBespeak where AffairCode=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode())});
			if (cursor != null && cursor.getCount() > 0) {
				// The array is sized from getCount before iterating, and moveToNext starts from
				// before the first row, so each slot is filled in cursor order. If an exception
				// interrupts the loop, the slots not yet reached stay 0 and the array is still
				// returned.
				autoCodes = new int[cursor.getCount()];
				int index = 0;
				while (cursor.moveToNext()) {
					autoCodes[index]  = cursor.getInt(cursor.getColumnIndex("AutoCode"));
					index ++;
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[deleteByAffairCode]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The lower-case affairCode still matches the AffairCode column, because SQL column names
		// are not case-sensitive.
		boolean result = db.execSQL("delete from TM_AffairBespeak where affairCode=?", new Object[] { entity.getAffairCode() });
		if (!result) {
			autoCodes = null;
		}
		return autoCodes;
	}
	
	/**
	 * Meeting-table version of delete: it matches InceptUserID against the entity's MemoUserID,
	 * returns the first matching AutoCode, and returns 0 when nothing matched or execSQL reports
	 * failure.
	 */
	public int deleteMeetingBespeak(EnAffair entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		int autoCode = 0;
		try {
			String sql = "select AutoCode from TM_AffairMeetingBespeak where AffairCode=? and InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), entity.getMemoUserID() });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				autoCode = cursor.getInt(cursor.getColumnIndex("AutoCode"));
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[deleteMeetingBespeak]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		boolean result = db.execSQL("delete from TM_AffairMeetingBespeak where AffairCode=? and InceptUserID=?", new Object[] {
			entity.getAffairCode(), entity.getMemoUserID() });
		if (!result) {
			autoCode = 0;
		}
		return autoCode;
	}

	/**
	 * Changes only BespeakState, for every row of the affair addressed to the entity's
	 * InceptUserID. It returns the row count from db.update, so 0 means no row matched.
	 */
	public int updateState(EnAffairBespeak entity) {
		int rows = 0;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		ContentValues initialValues = new ContentValues();
		initialValues.put(EnAffairBespeak.ColumnNames.DB_BespeakState, entity.getBespeakState());
		rows = db.update(EnAffairBespeak.DB_TableName, initialValues, "AffairCode=? and InceptUserID=?", new String[] {
				String.valueOf(entity.getAffairCode()), String.valueOf(entity.getInceptUserID()) });
		return rows;
	}
	
	/**
	 * Meeting-table counterpart of updateState; it has the same matching rule and the same
	 * row-count result.
	 */
	public int updateState(EnAffairMeetingBespeak entity) {
		int rows = 0;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		ContentValues initialValues = new ContentValues();
		initialValues.put(EnAffairMeetingBespeak.ColumnNames.DB_BespeakState, entity.getBespeakState());
		rows = db.update(EnAffairMeetingBespeak.DB_TableName, initialValues, "AffairCode=? and InceptUserID=?", new String[] {
				String.valueOf(entity.getAffairCode()), String.valueOf(entity.getInceptUserID()) });
		return rows;
	}

	/**
	 * Loads the first row of the affair addressed to userId. It returns null when no row matches
	 * or when reading any column throws, so callers cannot tell these two cases apart.
	 */
	public EnAffairBespeak getBespeak(EnAffair entity, String userId) {
		EnAffairBespeak affairBespeak = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairBespeak where AffairCode=? and InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), userId });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				affairBespeak = new EnAffairBespeak();
				affairBespeak.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
				affairBespeak.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
				affairBespeak.setInitiateUserID(cursor.getString(cursor.getColumnIndex("InitiateUserID")));
				affairBespeak.setInceptUserID(cursor.getString(cursor.getColumnIndex("InceptUserID")));
				affairBespeak.setBespeakState(cursor.getInt(cursor.getColumnIndex("BespeakState")));
				// AddTime is parsed only when present; an empty or null value leaves the entity's
				// AddTime at whatever EnAffairBespeak starts with.
				if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime")))) {
					affairBespeak.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
				}
				
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getBespeak]:" + e.getStackTrace().toString());
			e.printStackTrace();
			// Clearing the result here discards a partly filled entity if a later column read or
			// date parse threw.
			affairBespeak = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return affairBespeak;
	}

	/**
	 * Like getBespeak, but reads the meeting table and also copies Memo. It returns null on no
	 * match or on any exception.
	 */
	public EnAffairMeetingBespeak getMeetingBespeak(EnAffair entity, String userId) {
		EnAffairMeetingBespeak affairBespeak = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairMeetingBespeak where AffairCode=? and InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), userId });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				affairBespeak = new EnAffairMeetingBespeak();
				affairBespeak.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
				affairBespeak.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
				affairBespeak.setInitiateUserID(cursor.getString(cursor.getColumnIndex("InitiateUserID")));
				affairBespeak.setInceptUserID(cursor.getString(cursor.getColumnIndex("InceptUserID")));
				affairBespeak.setBespeakState(cursor.getInt(cursor.getColumnIndex("BespeakState")));
				affairBespeak.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
				if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime")))) {
					affairBespeak.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
				}
				
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getMeetingBespeak]:" + e.getStackTrace().toString());
			e.printStackTrace();
			affairBespeak = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return affairBespeak;
	}
	
	/**
	 * Finds the AutoCode of a row matching all three of AffairCode, InitiateUserID and
	 * InceptUserID, which is stricter than the two-key match used by delete and updateState. It
	 * returns 0 when nothing matches or the query fails, and failures here are only printed, not
	 * passed to NDLog.
	 */
	public int getBespeakAutoCode(EnAffairBespeak entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		int autoCode = 0;
		try {
			String sql = "select AutoCode from TM_AffairBespeak WHERE AffairCode=? AND InitiateUserID=? AND InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), entity.getInitiateUserID(), entity.getInceptUserID() });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				autoCode = cursor.getInt(cursor.getColumnIndex("AutoCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return autoCode;
	}
	
	/**
	 * Meeting-table version of the three-key AutoCode lookup, with the same 0 result on no match
	 * or error.
	 */
	public int getBespeakAutoCode(EnAffairMeetingBespeak entity) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		int autoCode = 0;
		try {
			String sql = "select AutoCode from TM_AffairMeetingBespeak WHERE AffairCode=? AND InitiateUserID=? AND InceptUserID=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()), entity.getInitiateUserID(), entity.getInceptUserID() });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				autoCode = cursor.getInt(cursor.getColumnIndex("AutoCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return autoCode;
	}
	
	/**
	 * Builds one EnAffairBespeak per row of the affair, in cursor order. It always returns a list,
	 * which is empty when nothing matches. If an exception is thrown partway through, the entities
	 * built before the failure are still returned.
	 */
	public List<EnAffairBespeak> getListByAffairCode(int affairCode) {
		List<EnAffairBespeak> list = new ArrayList<EnAffairBespeak>();
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairBespeak where AffairCode=?";
			cursor = db.query(sql, new String[] { String.valueOf(affairCode) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					EnAffairBespeak affairBespeak = new EnAffairBespeak();
					affairBespeak.setAutoCode(cursor.getInt(cursor
							.getColumnIndex("AutoCode")));
					affairBespeak.setAffairCode(cursor.getInt(cursor
							.getColumnIndex("AffairCode")));
					affairBespeak.setInitiateUserID(cursor.getString(cursor
							.getColumnIndex("InitiateUserID")));
					affairBespeak.setInceptUserID(cursor.getString(cursor
							.getColumnIndex("InceptUserID")));
					affairBespeak.setBespeakState(cursor.getInt(cursor
							.getColumnIndex("BespeakState")));
					if (!TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("AddTime")))) {
						affairBespeak.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
					}
					
					list.add(affairBespeak);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getListByAffairCode]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	/**
	 * Same query and mapping as the int overload, taking the affair code from the entity; both
	 * overloads must be kept in step if the columns change.
	 */
	public List<EnAffairBespeak> getListByAffairCode(EnAffair entity) {
		List<EnAffairBespeak> list = new ArrayList<EnAffairBespeak>();
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairBespeak where AffairCode=?";
			cursor = db.query(sql, new String[] { String.valueOf(entity.getAffairCode()) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					EnAffairBespeak affairBespeak = new EnAffairBespeak();
					affairBespeak.setAutoCode(cursor.getInt(cursor
							.getColumnIndex("AutoCode")));
					affairBespeak.setAffairCode(cursor.getInt(cursor
							.getColumnIndex("AffairCode")));
					affairBespeak.setInitiateUserID(cursor.getString(cursor
							.getColumnIndex("InitiateUserID")));
					affairBespeak.setInceptUserID(cursor.getString(cursor
							.getColumnIndex("InceptUserID")));
					affairBespeak.setBespeakState(cursor.getInt(cursor
							.getColumnIndex("BespeakState")));
					if (!TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("AddTime")))) {
						affairBespeak.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
					}
					
					list.add(affairBespeak);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getListByAffairCode]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	/**
	 * Lists every meeting-table row of the affair, copying Memo as well as the columns the plain
	 * list reads. It returns an empty list when nothing matches, and a partial list if an
	 * exception interrupts the loop.
	 */
	public List<EnAffairMeetingBespeak> getMeetingListByAffairCode(int affairCode) {
		List<EnAffairMeetingBespeak> list = new ArrayList<EnAffairMeetingBespeak>();
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		Cursor cursor = null;
		try {
			String sql = "select * from TM_AffairMeetingBespeak where AffairCode=?";
			cursor = db.query(sql, new String[] { String.valueOf(affairCode) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					EnAffairMeetingBespeak affairBespeak = new EnAffairMeetingBespeak();
					affairBespeak.setAutoCode(cursor.getInt(cursor
							.getColumnIndex("AutoCode")));
					affairBespeak.setAffairCode(cursor.getInt(cursor
							.getColumnIndex("AffairCode")));
					affairBespeak.setInitiateUserID(cursor.getString(cursor
							.getColumnIndex("InitiateUserID")));
					affairBespeak.setInceptUserID(cursor.getString(cursor
							.getColumnIndex("InceptUserID")));
					affairBespeak.setBespeakState(cursor.getInt(cursor
							.getColumnIndex("BespeakState")));
					affairBespeak.setMemo(cursor.getString(cursor
							.getColumnIndex("Memo")));
					// As in the other readers, an empty AddTime leaves the entity's date unset
					// instead of passing empty text to DateHelper.buildDate.
					if (!TextUtils.isEmpty(cursor.getString(cursor
									.getColumnIndex("AddTime")))) {
						affairBespeak.setAddTime(DateHelper.buildDate(
									cursor.getString(cursor.getColumnIndex("AddTime"))));
					}
					list.add(affairBespeak);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getMeetingListByAffairCode]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
}
