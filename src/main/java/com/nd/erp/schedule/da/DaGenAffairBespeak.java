/*
 * Looks up one TM_AffairBespeak row by AutoCode and maps its affair code, both user IDs, bespeak
 * state and add time onto a new EnAffairBespeak. When nothing matches, the unfilled object comes
 * back.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairBespeak;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairBespeak {
    /**
     * The helper is taken from the singleton accessor when the object is built, and the query
     * below uses it.
     */
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairBespeak() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairBespeak GetModelByCode(int autoCode) {
        Cursor c = null;
        EnAffairBespeak en = new EnAffairBespeak();
        try {
            // The int key is bound as a string argument, so GetModelByCode(42) selects where
            // AutoCode matches "42".
            c = db.query("select AutoCode,AffairCode,InitiateUserID,InceptUserID,BespeakState,AddTime " +
                            "from TM_AffairBespeak " + "where AutoCode=? ",
                    new String[] { String.valueOf(autoCode) });
            // A null cursor or zero rows skips all mapping, which leaves the entity as it was
            // constructed.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    en.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
                    en.setAffairCode(c.getInt(c.getColumnIndex("AffairCode")));
                    en.setInitiateUserID(c.getString(c.getColumnIndex("InitiateUserID")));
                    en.setInceptUserID(c.getString(c.getColumnIndex("InceptUserID")));
                    en.setBespeakState(c.getInt(c.getColumnIndex("BespeakState")));
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            // The exception is only printed, so fields set before it stay set in the returned
            // entity.
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
