/*
 * Loads one TM_AffairRepeat rule by RepeatCode into a new EnAffairRepeat, covering mode, value,
 * spacing, the begin and end dates and the add time. RepeatValue is kept as raw text and is not
 * interpreted here. The caller gets the entity back whether or not a row matched.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairRepeat {
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairRepeat() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairRepeat GetModelByCode(int repeatCode) {
        Cursor c = null;
        EnAffairRepeat en = new EnAffairRepeat();
        try {
            // RepeatCode is bound as a string argument, so 15 becomes "15" for the placeholder.
            c = db.query("select RepeatCode,AffairCode,UserID,RepeatMode,RepeatValue,RepeatSpace,BeginDate,EndDate,AddTime " +
                            "from TM_AffairRepeat " + "where RepeatCode=? ",
                    new String[] { String.valueOf(repeatCode) });
            // If there is no cursor or the result is empty, every field of the returned entity
            // stays as constructed.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    en.setRepeatCode(c.getInt(c.getColumnIndex("RepeatCode")));
                    en.setAffairCode(c.getInt(c.getColumnIndex("AffairCode")));
                    en.setUserID(c.getString(c.getColumnIndex("UserID")));
                    en.setRepeatMode(c.getInt(c.getColumnIndex("RepeatMode")));
                    en.setRepeatValue(c.getString(c.getColumnIndex("RepeatValue")));
                    en.setRepeatSpace(c.getInt(c.getColumnIndex("RepeatSpace")));
                    // Each date column is checked on its own, so a rule with a BeginDate but an
                    // empty EndDate gets setBeginDate called and setEndDate skipped.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("BeginDate")))){ en.setBeginDate(DateHelper.buildDate(c.getString(c.getColumnIndex("BeginDate")))); }
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("EndDate")))){ en.setEndDate(DateHelper.buildDate(c.getString(c.getColumnIndex("EndDate")))); }
                    // The break after AddTime ends the loop, so only the first row is mapped.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
