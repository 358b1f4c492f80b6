/*
 * Loads one row of TM_AffairAssistant by its AffairAssistantCode into an EnAffairAssistant, in the
 * same way DaGenAffair loads TM_Affair. The result is never null. With no match or a failed query
 * it is a new, unfilled EnAffairAssistant. A failure partway through leaves the fields read so far
 * set, so callers cannot use null to tell that the row was missing.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairAssistant;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairAssistant {

    /**
     * Fetched once when the object is built, and reused by every lookup this instance makes.
     */
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairAssistant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairAssistant GetModelByCode(int affairAssistantCode) {
        Cursor cursor = null;
        EnAffairAssistant item = new EnAffairAssistant();
        try {
            String strCmd = "select AffairAssistantCode,AffairCode,UserID,BeginTime,EndTime,CalendarCode,ShareType,DruckerType,LevelType,IsAffairType,IsRemind,IsUsingKpi,IsAvailability,IsCanEdit,AddTime,EventCodeSign,EventCodeEditSign,EventEditTime from TM_AffairAssistant where AffairAssistantCode=? ";
            // The int code is turned into a string because the query binds its arguments as
            // strings.
            cursor = db.query(strCmd, new String[]{String.valueOf(affairAssistantCode)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is copied; any further rows are ignored.
                cursor.moveToNext();

                item.setAffairAssistantCode(cursor.getInt(cursor.getColumnIndex("AffairAssistantCode")));
                item.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
                item.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                // The four timestamp columns (BeginTime, EndTime, AddTime, EventEditTime) are each
                // parsed only when non-empty. A null or empty column leaves that field at the
                // entity's default instead of going to DateHelper.buildDate.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("BeginTime")))) {
                    item.setBeginTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("BeginTime"))));
                }
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EndTime")))) {
                    item.setEndTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EndTime"))));
                }

                item.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
                item.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
                item.setDruckerType(cursor.getInt(cursor.getColumnIndex("DruckerType")));
                item.setLevelType(cursor.getInt(cursor.getColumnIndex("LevelType")));
                item.setIsAffairType(cursor.getInt(cursor.getColumnIndex("IsAffairType")));
                item.setIsRemind(cursor.getInt(cursor.getColumnIndex("IsRemind")));

                item.setIsUsingKpi(cursor.getInt(cursor.getColumnIndex("IsUsingKpi")));
                item.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));
                item.setIsCanEdit(cursor.getInt(cursor.getColumnIndex("IsCanEdit")));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime")))) {
                    item.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
                }

                // Both sign columns are read as ints, while their edit time is kept as a parsed
                // date further down.
                item.setEventCodeSign(cursor.getInt(cursor.getColumnIndex("EventCodeSign")));
                item.setEventCodeEditSign(cursor.getInt(cursor.getColumnIndex("EventCodeEditSign")));

                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("EventEditTime")))) {
                    item.setEventEditTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("EventEditTime"))));
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the partly filled item is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }
}
