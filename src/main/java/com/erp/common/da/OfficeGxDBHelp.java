/*
 * Opens OfficeGx.db at schema version 1. When the file is first made, it creates nine tables by
 * putting "create table" in front of each TABLES entry. The three form lists share one column
 * list, and the other tables declare their own columns, several of them without a type.
 */
package com.erp.common.da;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the office forms: the forms the user applied for, has to approve and was sent,
 * their counts, types, templates and versions, the last update dates, and the search words used.
 */
public class OfficeGxDBHelp extends SQLiteOpenHelper {
    // Typed, so that the numbers the helpers store match the text arguments their queries pass.
    private static final String FORM_COLUMNS = "ComId text, UserId text, LPkey text, LPageCode text,"
            + " LFormInstanceCode text, SVoucherType integer, SVoucherName text, SSubmitPerson text,"
            + " SSubmitPersonName text, sUpdatePerson text, sUpdatePerName text, sAbstract text, SLink text,"
            + " LFlowState integer, lDealState integer, LReadState integer, LUploadCount integer,"
            + " Approvaled integer, DDealTime text, DUpdateDate text";
    /**
     * Each entry is a table name followed by its column list. A column with no declared type has
     * no SQLite affinity, so it keeps a value exactly as stored, and a number stored there is not
     * equal to the same number passed as text.
     */
    private static final String[] TABLES = {
            "myApply(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "myApproval(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "mySend(_id integer primary key autoincrement, " + FORM_COLUMNS + ")",
            "formCount(_id integer primary key autoincrement, ComId text, UserId text, FormApplyAllCount,"
                    + " FormApplyApprovalCount, FormApplyCancelCount, FormApplyPassCount, FormApplyUnPasshCount,"
                    + " FormApprovalDoneCount, FormApprovalUnDoneCount, FormSendAllCount, FormSendApprovalCount,"
                    + " FormSendPassCount, FormSendUnPassCount, FormSendUnReadCount)",
            "formHtmls(_id integer primary key autoincrement, ComId text, OrgId text, PageCode integer, SvoucherType, FormDataId,"
                    + " FormTempId, Indexno, Version, sVersion, UseLocalStorage, HeadHtml, EditHtml, DetailHtml)",
            "formTypes(_id integer primary key autoincrement, ComId text, UserId text, PageCodeId, sVoucherType, sVoucherName)",
            "formUpdateDate(_id integer primary key autoincrement, ComId text, UserId text, ApplyDate, ApprovalYesDate,"
                    + " ApprovalNoDate, SendDate)",
            "formVersions(_id integer primary key autoincrement, ComId text, OrgId text, PageCode integer, SvoucherType, FormDataId,"
                    + " FormTempId, Indexno, Version, sVersion, UseLocalStorage)",
            "hisWords(_id integer primary key autoincrement, ComId text, UserId text, keyWord text, useCount integer)"};

    /**
     * The name and version decide which callback runs. onCreate runs only when the file does not
     * exist yet, and onUpgrade runs when this number is higher than the file's.
     */
    public OfficeGxDBHelp(Context context) {
        super(context, "OfficeGx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order does not matter because no table refers to another. If a statement fails, it
        // throws and the whole creation is rolled back.
        for (String table : TABLES) {
            db.execSQL("create table " + table);
        }
    }

    /**
     * With the version still at 1, this is never reached. An existing file keeps its tables as
     * they are, so a change to TABLES reaches only databases created after it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
