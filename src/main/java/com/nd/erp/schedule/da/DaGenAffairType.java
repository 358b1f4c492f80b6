/*
 * Reads a TM_AffairType row by AutoCode into a new EnAffairType, holding the assistant code, type
 * code, text SourceCode and add time. An unmatched or failed lookup returns the unfilled entity.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairType;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairType {
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairType() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairType GetModelByCode(int autoCode) {
        Cursor c = null;
        EnAffairType en = new EnAffairType();
        try {
            // Because the key is bound as text, GetModelByCode(3) queries where AutoCode matches
            // "3".
            c = db.query("select AutoCode,AffairAssistantCode,TypeCode,SourceCode,AddTime " +
                            "from TM_AffairType " + "where AutoCode=? ",
                    new String[] { String.valueOf(autoCode) });
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    en.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
                    en.setAffairAssistantCode(c.getInt(c.getColumnIndex("AffairAssistantCode")));
                    en.setTypeCode(c.getInt(c.getColumnIndex("TypeCode")));
                    // SourceCode is read as a string, unlike the integer code columns above.
                    en.setSourceCode(c.getString(c.getColumnIndex("SourceCode")));
                    // Only a non-empty AddTime string is parsed, and the break then stops after
                    // this first row.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
