/*
 * Returns the TM_AffairMeetingDecision row whose MeetingDecisionItemCode matches, copied into a
 * new EnAffairMeetingDecision. This table is keyed by MeetingDecisionItemCode rather than by an
 * AutoCode column.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.erp.schedule.entity.EnAffairMeetingDecision;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaGenAffairMeetingDecision {
    /**
     * The singleton helper is captured at construction, and every read in this class goes through
     * it.
     */
    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    public DaGenAffairMeetingDecision() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnAffairMeetingDecision GetModelByCode(int meetingDecisionItemCode) {
        Cursor c = null;
        EnAffairMeetingDecision en = new EnAffairMeetingDecision();
        try {
            // The select names each column it reads, so each getColumnIndex lookup below finds its
            // column.
            c = db.query("select MeetingDecisionItemCode,AffairCode,Title,NeedHigherResolution,NeedDiscuss,AddUserID,AddTime " +
                            "from TM_AffairMeetingDecision " + "where MeetingDecisionItemCode=? ",
                    new String[] { String.valueOf(meetingDecisionItemCode) });
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    en.setMeetingDecisionItemCode(c.getInt(c.getColumnIndex("MeetingDecisionItemCode")));
                    en.setAffairCode(c.getInt(c.getColumnIndex("AffairCode")));
                    en.setTitle(c.getString(c.getColumnIndex("Title")));
                    // NeedHigherResolution and NeedDiscuss are read as the stored ints, with no
                    // conversion to booleans.
                    en.setNeedHigherResolution(c.getInt(c.getColumnIndex("NeedHigherResolution")));
                    en.setNeedDiscuss(c.getInt(c.getColumnIndex("NeedDiscuss")));
                    en.setAddUserID(c.getString(c.getColumnIndex("AddUserID")));
                    // AddTime is parsed only from non-empty text, and otherwise setAddTime is
                    // skipped before the break.
                    if(!TextUtils.isEmpty(c.getString(c.getColumnIndex("AddTime")))){ en.setAddTime(DateHelper.buildDate(c.getString(c.getColumnIndex("AddTime")))); } break;
                }
            }
        } catch (Exception e) {
            // The error is printed and swallowed, so the entity returned may hold only the fields
            // set before the failure.
            e.printStackTrace();
        }finally { if (c != null) c.close(); }
        return en;
    }
}
