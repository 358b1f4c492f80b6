package com.erp.common.da;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the office forms: the forms the user applied for, has to approve and was sent,
 * their counts, types, templates and versions, the last update dates, and the search words used.
 */
public class OfficeGxDBHelp extends SQLiteOpenHelper {
    private static final String FORM_COLUMNS = "ComId, UserId, LPkey, LPageCode, LFormInstanceCode, SVoucherType,"
            + " SVoucherName, SSubmitPerson, SSubmitPersonName, sUpdatePerson, sUpdatePerName, sAbstract, SLink,"
            + " LFlowState, lDealState, LReadState, LUploadCount, Approvaled, DDealTime, DUpdateDate";
    private static final String[] TABLES = {
            "myApply(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "myApproval(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "mySend(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "formCount(_id integer primary key autoincrement, ComId, UserId, FormApplyAllCount,"
                    + " FormApplyApprovalCount, FormApplyCancelCount, FormApplyPassCount, FormApplyUnPasshCount,"
                    + " FormApprovalDoneCount, FormApprovalUnDoneCount, FormSendAllCount, FormSendApprovalCount,"
                    + " FormSendPassCount, FormSendUnPassCount, FormSendUnReadCount)",
            "formHtmls(_id integer primary key autoincrement, ComId, OrgId, PageCode, SvoucherType, FormDataId,"
                    + " FormTempId, Indexno, Version, sVersion, UseLocalStorage, HeadHtml, EditHtml, DetailHtml)",
            "formTypes(_id integer primary key autoincrement, ComId, UserId, PageCodeId, sVoucherType, sVoucherName)",
            "formUpdateDate(_id integer primary key autoincrement, ComId, UserId, ApplyDate, ApprovalYesDate,"
                    + " ApprovalNoDate, SendDate)",
            "formVersions(_id integer primary key autoincrement, ComId, OrgId, PageCode, SvoucherType, FormDataId,"
                    + " FormTempId, Indexno, Version, sVersion, UseLocalStorage)",
            "hisWords(_id integer primary key autoincrement, ComId, UserId, keyWord, useCount)"};

    public OfficeGxDBHelp(Context context) {
        super(context, "OfficeGx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
