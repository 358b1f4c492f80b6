/*
 * Loads one affair row from TM_Affair into an EnAffair by its AffairCode, through the
 * BizDatabaseHelper instance captured when the object is created. The result is never null. When
 * no row matches or the query fails, the caller gets a fresh EnAffair with its default values, so
 * a missing affair cannot be detected by testing for null.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffair;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffair {

    /**
     * Fetched once per instance at construction; every query this object runs goes through it.
     */
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffair() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffair GetModelByCode(int affairCode) {
        Cursor cursor = null;
        // Created before the query so that it is returned even when nothing is read.
        EnAffair item = new EnAffair();
        try {
            String strCmd = "select AffairCode,Title,Address,Memo,ParentCode,UserID,AgentUserID,IsRepeat,IsUsingCheck,IsAvailability,AddTime,oldSchemeCode,XMCode,XMFCode,MeetingPurpose,IsUsingMeetingDecision from TM_Affair where AffairCode=? ";
            cursor = db.query(strCmd, new String[]{String.valueOf(affairCode)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; any further rows with the same code are ignored.
                cursor.moveToNext();

                item.setAffairCode(cursor.getInt(cursor.getColumnIndex("AffairCode")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                item.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
                item.setParentCode(cursor.getInt(cursor.getColumnIndex("ParentCode")));
                item.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                item.setAgentUserID(cursor.getString(cursor.getColumnIndex("AgentUserID")));
                item.setIsRepeat(cursor.getInt(cursor.getColumnIndex("IsRepeat")));

                item.setIsUsingCheck(cursor.getInt(cursor.getColumnIndex("IsUsingCheck")));
                item.setIsAvailability(cursor.getInt(cursor.getColumnIndex("IsAvailability")));

                // AddTime is parsed only when the column is non-empty; otherwise the entity keeps
                // its default.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AddTime")))) {
                    item.setAddTime(DateHelper.buildDate(cursor.getString(cursor.getColumnIndex("AddTime"))));
                }

                item.setOldSchemeCode(cursor.getInt(cursor.getColumnIndex("OldSchemeCode")));
                item.setXMCode(cursor.getString(cursor.getColumnIndex("XMCode")));
                item.setXMFCode(cursor.getString(cursor.getColumnIndex("XMFCode")));
                item.setMeetingPurpose(cursor.getString(cursor.getColumnIndex("MeetingPurpose")));
                item.setIsUsingMeetingDecision(cursor.getInt(cursor.getColumnIndex("IsUsingMeetingDecision")));
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, and fields set before the failure stay on the
            // returned object.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }
}
