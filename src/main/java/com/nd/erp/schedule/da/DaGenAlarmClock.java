/*
 * Loads one TM_AlarmClock entry by ClockCode into a new EnAlarmClock, covering its title, owner,
 * type, source, clock time, repeat rule and range, interval settings and SourceCode. Six date-time
 * columns each pass the same empty check before DateHelper.buildDate, while the integer and text
 * columns are copied directly. The caller gets the entity back whether or not a row matched.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAlarmClock {
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAlarmClock() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAlarmClock GetModelByCode(int clockCode) {
        Cursor c = null;
        EnAlarmClock en = new EnAlarmClock();
        try {
            // The select lists fifteen columns, and any column read below has to appear in this
            // list for its getColumnIndex lookup to find it.
            c = db.query("select ClockCode,Title,UserID,ClockType,ClockTime,ClockSource,RepeatMode,RepeatValue,RepeatBeginDate,RepeatEndDate,SpaceMinute,SpaceBtime,SpaceEtime,AddTime,SourceCode " +
                            "from TM_AlarmClock " + "where ClockCode=? ",
                    new String[] { String.valueOf(clockCode) });
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    en.setClockCode(c.getInt(c.getColumnIndex("ClockCode")));
                    en.setTitle(c.getString(c.getColumnIndex("Title")));
                    en.setUserID(c.getString(c.getColumnIndex("UserID")));
                    en.setClockType(c.getInt(c.getColumnIndex("ClockType")));
                    // A null or empty ClockTime skips setClockTime, so the entity keeps whatever
                    // it held on construction.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("ClockTime")))){ en.setClockTime(DateHelper.buildDate(c.getString(c.getColumnIndex("ClockTime")))); }
                    en.setClockSource(c.getInt(c.getColumnIndex("ClockSource")));
                    en.setRepeatMode(c.getInt(c.getColumnIndex("RepeatMode")));
                    en.setRepeatValue(c.getString(c.getColumnIndex("RepeatValue")));
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("RepeatBeginDate")))){ en.setRepeatBeginDate(DateHelper.buildDate(c.getString(c.getColumnIndex("RepeatBeginDate")))); }
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("RepeatEndDate")))){ en.setRepeatEndDate(DateHelper.buildDate(c.getString(c.getColumnIndex("RepeatEndDate")))); }
                    // SpaceMinute is read as a plain int, while SpaceBtime and SpaceEtime below
                    // are parsed as dates.
                    en.setSpaceMinute(c.getInt(c.getColumnIndex("SpaceMinute")));
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("SpaceBtime")))){ en.setSpaceBtime(DateHelper.buildDate(c.getString(c.getColumnIndex("SpaceBtime")))); }
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("SpaceEtime")))){ en.setSpaceEtime(DateHelper.buildDate(c.getString(c.getColumnIndex("SpaceEtime")))); }
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); }
                    // SourceCode is set last, just before the break that limits mapping to the
                    // first row.
                    en.setSourceCode(c.getString(c.getColumnIndex("SourceCode"))); break;
                }
            }
        } catch (Exception e) {
            // Any exception thrown while mapping is printed, and the fields set before it remain
            // in the returned entity.
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
