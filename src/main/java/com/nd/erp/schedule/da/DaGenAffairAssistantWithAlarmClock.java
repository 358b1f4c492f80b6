/*
 * Reads one TM_AffairAssistantWithAlarmClo row by AutoCode from the shared business database and
 * copies it into a new EnAffairAssistantWithAlarmClock. The entity is returned rather than null
 * even when nothing matches or the read throws.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairAssistantWithAlarmClock;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairAssistantWithAlarmClock {
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairAssistantWithAlarmClock() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairAssistantWithAlarmClock GetModelByCode(int autoCode) {
        Cursor c = null;
        EnAffairAssistantWithAlarmClock en = new EnAffairAssistantWithAlarmClock();
        try {
            c = db.query("select AutoCode,AffairAssistantCode,AlarmClockCode,UserID,AddTime " +
                            "from TM_AffairAssistantWithAlarmClo " + "where AutoCode=? ",
                    new String[] { String.valueOf(autoCode) });
            if (c != null && c.getCount() > 0) {
                // Only the first row is copied, because the break that ends the loop body leaves
                // after one pass, even if several rows share the key.
                while (c.moveToNext()) {
                    en.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
                    en.setAffairAssistantCode(c.getInt(c.getColumnIndex("AffairAssistantCode")));
                    en.setAlarmClockCode(c.getInt(c.getColumnIndex("AlarmClockCode")));
                    en.setUserID(c.getString(c.getColumnIndex("UserID")));
                    // The date is parsed only when the AddTime text is non-empty, and for null or
                    // "" setAddTime is not called at all.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
