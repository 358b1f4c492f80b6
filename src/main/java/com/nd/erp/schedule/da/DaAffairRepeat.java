/*
 * Stores and reads the repeat rules of schedule affairs in the table named by
 * EnAffairRepeat.DB_TableName, through the shared BizDatabaseHelper instance. add inserts a rule
 * and writes the generated id back into the entity. updateRepeat and deleteRepeat find a rule only
 * by that RepeatCode, so a rule must be added or read back before it can be changed or removed.
 * getRepeatInfo reads one rule for a user and affair. getRepeatAffairList joins rules with their
 * affair, assistant and calendar rows into EnAffairMemoRepeat pairs, and runs one extra type query
 * per row. Dates are written as strings with DateHelper.DateTimeFormat and parsed back with
 * DateHelper.buildDate.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairMemoRepeat;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.StrHelper;

public class DaAffairRepeat {
    private static final String TAG = "ERPMobile_DaAffairRepeat";

    public DaAffairRepeat() {
        // Boolean.FALSE unboxes to false, so the print never runs; the only effect of the body is
        // that the class refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the new RepeatCode, which is the id from insert narrowed to int, and also sets it on
     * the passed entity so callers can use either one. RepeatCode is not put in the values, so the
     * database assigns it; whatever insert returns, including a negative failure value, is stored
     * and returned as is.
     */
    public int add(EnAffairRepeat affairRepeat) {

        BizDatabaseHelper db = BizDatabaseHelper.getInstance();

        ContentValues contentValues = new ContentValues();
        contentValues.put(EnAffairRepeat.ColumnNames.DB_AffairCode, affairRepeat.getAffairCode());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_UserID, affairRepeat.getUserID());//重复日程的创建人
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatMode, affairRepeat.getRepeatMode());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatValue, affairRepeat.getRepeatValue());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatSpace, affairRepeat.getRepeatSpace());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_BeginDate, DateHelper.DateTimeFormat(affairRepeat.getBeginDate()));//重复开始日期
        contentValues.put(EnAffairRepeat.ColumnNames.DB_EndDate, DateHelper.DateTimeFormat(affairRepeat.getEndDate()));//重复结束日期
        // AddTime falls back to the current time when the entity has none, so every row this
        // method inserts gets a timestamp.
        if (affairRepeat.getAddTime() != null) {
            contentValues.put(EnAffairRepeat.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(affairRepeat.getAddTime()));
        } else {
            contentValues.put(EnAffairRepeat.ColumnNames.DB_AddTime, DateHelper.DateTimeFormat(new Date()));
        }
        long code = db.insert(EnAffairRepeat.DB_TableName, EnAffairRepeat.ColumnNames.DB_RepeatCode, contentValues);
        // The cast keeps only the low 32 bits of the long id; ids below 2^31 pass through
        // unchanged.
        affairRepeat.setRepeatCode((int) code);
        return affairRepeat.getRepeatCode();
    }

    /**
     * Deletes by RepeatCode only; every other field of the entity is ignored. The result is the
     * code when execSQL reports success and -1 otherwise; the boolean it returns carries no row
     * count, so success does not show that a row matched.
     */
    public int deleteRepeat(EnAffairRepeat affairRepeat) {
        int result = -1;

        String strCmd = "delete from " + EnAffairRepeat.DB_TableName + " where RepeatCode=?";

        BizDatabaseHelper db = BizDatabaseHelper.getInstance();

        if (db.execSQL(strCmd, new Object[]{affairRepeat.getRepeatCode()})) {
            result = affairRepeat.getRepeatCode();
        } else {
            result = -1;
        }

        return result;
    }


    /**
     * 获取重复日程信息
     *
     * @param userID    用户ID（获取该用户的重复日程）
     * @param beginDate 开始日期（大于等于该开始日期）
     * @param endDate   结束日期（小于等于该结束日期）
     */
    public List<EnAffairMemoRepeat> getRepeatAffairList(String userID, Date beginDate, Date endDate) {
        // Selects rules whose range overlaps the window: a rule qualifies when it begins on or
        // before endDate and ends on or after beginDate. For a window of days 10 to 16, a rule
        // spanning days 14 to 40 matches and one ending on day 9 does not. julianday turns both
        // stored and argument strings into day numbers, so they compare as numbers, not as text.
        // The user filter is on the assistant row b.UserID, not on the rule's own UserID.
        String whereStr = "where b.UserID=? and julianday(c.BeginDate,'localtime')<=julianday(?,'localtime') and julianday(c.EndDate,'localtime')>=julianday(?,'localtime') ";
        // The order follows the placeholders: endDate goes with the BeginDate test and beginDate
        // with the EndDate test.
        String[] whereArgs = new String[]{userID, DateHelper.DateTimeFormat(endDate), DateHelper.DateTimeFormat(beginDate)};

        return this.getRepeatAffairList(whereStr, whereArgs);
    }

    /**
     * 条件查询获取日程信息
     *
     * @param whereStr  查询条件
     * @param whereArgs 查询参数设置
     */
    public List<EnAffairMemoRepeat> getRepeatAffairList(String whereStr, String[] whereArgs) {

        // Stays null when the query returns no rows or fails before the list is made, so callers
        // must check for null rather than for an empty list.
        List<EnAffairMemoRepeat> affairMemoRepeatList = null;
        Cursor cursor = null;
        BizDatabaseHelper db = BizDatabaseHelper.getInstance();

        // whereStr is appended verbatim after the joins, so it must begin with where and use the
        // aliases a to d; whereArgs fill its placeholders in order. The inner joins drop rules
        // whose affair or assistant row is missing, and an affair with several assistant rows
        // yields one result per assistant. The left join keeps rows that have no matching calendar
        // for that user.
        String sqlStr = "select a.AffairCode, a.Title, a.Address, a.Memo, a.ParentCode, a.UserID, a.AgentUserID, a.IsRepeat, a.IsUsingCheck, a.IsUsingMeetingDecision, a.IsAvailability, a.XMCode, a.XMFCode, a.MeetingPurpose, " +
                "b.AffairAssistantCode, b.BeginTime, b.EndTime, b.UserID as MemoUserID, b.CalendarCode, b.ShareType, b.DruckerType, b.LevelType, b.IsAffairType, b.IsRemind, b.IsUsingKpi, b.IsAvailability as IsMemoAvailability, b.IsCanEdit, " +
                "c.RepeatCode,c.RepeatMode,c.RepeatValue,c.RepeatSpace,c.BeginDate,c.EndDate,d.colorType from TM_AffairRepeat as c " +
                "inner join TM_Affair as a on a.AffairCode=c.AffairCode " +
                "inner join TM_AffairAssistant as b on a.AffairCode=b.AffairCode " +
                "left join TM_Calendar as d  on b.CalendarCode=d.CalendarCode and d.userId= b.userId " + whereStr;

        try {
            cursor = db.query(sqlStr, whereArgs);
            if (cursor != null && cursor.getCount() > 0) {
                affairMemoRepeatList = new ArrayList<EnAffairMemoRepeat>();
                while (cursor.moveToNext()) {
                    EnAffair affair = new EnAffair();
                    affair.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
                    // Only Title goes through StrHelper.htmlDecode; the other text columns are
                    // kept as stored.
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

                    // A time is parsed only when its column holds a non-empty string; otherwise
                    // the field keeps the default that EnAffair gives it.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginTime")))) {
                        affair.setBeginTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginTime"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndTime")))) {
                        affair.setEndTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndTime"))));
                    }

                    // MemoUserID and IsMemoAvailability are select aliases that keep the
                    // assistant's UserID and IsAvailability apart from the affair's columns of the
                    // same names.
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

                    //读取日程类型信息
                    Cursor typeCursor = db.query("select TypeCode from TM_AffairType where AffairAssistantCode=?", new String[]{String.valueOf(affair.getAffairAssistantCode())});
                    // This nested query runs once per outer row, and its cursor is closed in its
                    // own finally before the next row is read.
                    try {
                        if (typeCursor != null && typeCursor.getCount() > 0) {
                            // Type codes are joined with a trailing comma, so codes 3 and 7 give
                            // "3,7,". With no type rows, TypeCode is left unset.
                            String typeCodelist = "";
                            while (typeCursor.moveToNext()) {
                                typeCodelist += typeCursor.getInt(typeCursor.getColumnIndex("TypeCode")) + ",";
                            }
                            if (typeCodelist.length() > 0) {
                                affair.setTypeCode(typeCodelist);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is logged and swallowed, so the row is still added, only
                        // without type codes.
                        NDLog.e(TAG, "[getRepeatAffairList]:" + e.getStackTrace().toString());
                    } finally {
                        if (typeCursor != null) {
                            typeCursor.close();
                        }
                    }

                    //设置重复信息
                    EnAffairRepeat repeat = new EnAffairRepeat();

                    // The rule gets only code, mode, value, space and dates; AffairCode, UserID
                    // and AddTime are not selected and stay unset.
                    repeat.setRepeatCode(cursor.getInt(cursor.getColumnIndex("RepeatCode")));
                    repeat.setRepeatMode(cursor.getInt(cursor.getColumnIndex("RepeatMode")));
                    repeat.setRepeatValue(cursor.getString(cursor.getColumnIndex("RepeatValue")));
                    repeat.setRepeatSpace(cursor.getInt(cursor.getColumnIndex("RepeatSpace")));
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginDate")))) {
                        repeat.setBeginDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginDate"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndDate")))) {
                        repeat.setEndDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndDate"))));
                    }

                    EnAffairMemoRepeat afm = new EnAffairMemoRepeat();

                    afm.setAffair(affair);
                    afm.setAffairRepeat(repeat);

                    affairMemoRepeatList.add(afm);
                }

            }

        } catch (Exception e) {
            // An exception ends the loop, and rows already added stay in the list that is
            // returned.
            NDLog.e(TAG, "[getRepeatAffairList]:" + e.getStackTrace().toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return affairMemoRepeatList;
    }

    /**
     * 判断日程是否为重复日程，是获取重复对象
     *
     * @param userID    对象用户ID
     * @param affairCode 日程编号
     */
    public EnAffairRepeat getRepeatInfo(String userID, int affairCode) {
        // Stays null when no rule matches or the query fails. If several rows match, a new object
        // is built for each one and the last row read is returned.
        EnAffairRepeat obj = null;
        Cursor cursor = null;
        BizDatabaseHelper db = BizDatabaseHelper.getInstance();
        // affairCode is an int, so the concatenation yields a bare number; userID is bound through
        // the placeholder.
        String sqlStr = "SELECT * FROM TM_AffairRepeat WHERE UserID = ? AND AffairCode = " + affairCode;
        try {
            cursor = db.query(sqlStr, new String[]{userID});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    obj = new EnAffairRepeat();
                    obj.setRepeatCode(cursor.getInt(cursor.getColumnIndex("RepeatCode")));
                    obj.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
                    obj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    obj.setRepeatMode(cursor.getInt(cursor.getColumnIndex("RepeatMode")));
                    obj.setRepeatValue(cursor.getString(cursor.getColumnIndex("RepeatValue")));
                    obj.setRepeatSpace(cursor.getInt(cursor.getColumnIndex("RepeatSpace")));
                    // Unlike the list query, these three dates are parsed with no emptiness check,
                    // so an empty column goes to DateHelper.buildDate as is.
                    obj.setBeginDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginDate"))));
                    obj.setEndDate(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndDate"))));
                    obj.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
                }
            }
        } catch (Exception e) {
            NDLog.e(TAG, "getLastSyncCode");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return obj;
    }

    /**
     * 修改重复日程信息
     *
     * @param repeat 对象
     */
    public int updateRepeat(EnAffairRepeat repeat) {
        // Changes only mode, value, space and the two dates of the row with this RepeatCode;
        // AffairCode, UserID and AddTime keep their stored values.
        BizDatabaseHelper db = BizDatabaseHelper.getInstance();

        ContentValues contentValues = new ContentValues();
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatMode, repeat.getRepeatMode());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatValue, repeat.getRepeatValue());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_RepeatSpace, repeat.getRepeatSpace());
        contentValues.put(EnAffairRepeat.ColumnNames.DB_BeginDate, DateHelper.DateTimeFormat(repeat.getBeginDate()));//重复开始日期
        contentValues.put(EnAffairRepeat.ColumnNames.DB_EndDate, DateHelper.DateTimeFormat(repeat.getEndDate()));//重复结束日期
        long code = db.update(EnAffairRepeat.DB_TableName, contentValues, "RepeatCode=?", new String[]{String.valueOf(repeat.getRepeatCode())});
        // A positive result from update maps to the rule's RepeatCode and anything else to -1, so
        // a code that matches no row gives -1.
        if (code > 0) {
            code = repeat.getRepeatCode();
        } else {
            code = -1;
        }

        return (int) code;
    }
}
