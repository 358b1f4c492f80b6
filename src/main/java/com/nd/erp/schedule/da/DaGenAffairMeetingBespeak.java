/*
 * Fetches a TM_AffairMeetingBespeak row by AutoCode into a new EnAffairMeetingBespeak. Alongside
 * the affair code, both user IDs, state and add time, it copies the free-text Memo column.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairMeetingBespeak;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairMeetingBespeak {
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairMeetingBespeak() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairMeetingBespeak GetModelByCode(int autoCode) {
        Cursor c = null;
        EnAffairMeetingBespeak en = new EnAffairMeetingBespeak();
        try {
            c = db.query("select AutoCode,AffairCode,InitiateUserID,InceptUserID,BespeakState,Memo,AddTime " +
                            "from TM_AffairMeetingBespeak " + "where AutoCode=? ",
                    new String[] { String.valueOf(autoCode) });
            if (c != null && c.getCount() > 0) {
                // This is a single pass, since the break closing the body stops after the first
                // matching row.
                while (c.moveToNext()) {
                    en.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
                    en.setAffairCode(c.getInt(c.getColumnIndex("AffairCode")));
                    en.setInitiateUserID(c.getString(c.getColumnIndex("InitiateUserID")));
                    en.setInceptUserID(c.getString(c.getColumnIndex("InceptUserID")));
                    en.setBespeakState(c.getInt(c.getColumnIndex("BespeakState")));
                    // Memo is passed straight through with no empty check, unlike AddTime below.
                    en.setMemo(c.getString(c.getColumnIndex("Memo")));
                    // The AddTime text goes through DateHelper.buildDate only when
                    // TextUtils.isEmpty reports it is neither null nor "".
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed after printing, so a caller cannot tell a failed read from
            // a missing row.
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
