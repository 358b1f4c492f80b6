/*
 * Opens a local SQLite database file named CrmGxTemp2.db and, when the file is first created,
 * builds six tables. Five are lookup tables that each pair a company and user id with a numeric id
 * and a name; the sixth is a wide customer record table. Callers reach the database through the
 * inherited SQLiteOpenHelper methods, and this class only supplies the schema.
 */
package com.erp.common.da;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrmGxDBHelp extends SQLiteOpenHelper {


    /**
     * 创建客户来源表
     */
    private final String CREATE_TABLE_CUS_SOURCE = "create table cusSource(_id integer,ComId text,"
            + "UserId text,fromId integer,sName text)";
    /**
     * 创建客户级别表
     */
    private final String CREATE_TABLE_CUS_LEVEL = "create table cusLevel(_id integer,ComId text,"
            + "UserId text,levelId integer,sName text)";
    /**
     * 创建客户状态表
     */
    private final String CREATE_TABLE_CUS_STATE = "create table cusState(_id integer,ComId text,"
            + "UserId text,stateId integer,sName text)";
    /**
     * 创建业务类型表
     */
    private final String CREATE_TABLE_CUS_TYPE = "create table cusType(_id integer,ComId text,"
            + "UserId text,typeId integer,sName text)";
    /**
     * 创建客户行业表
     */
    private final String CREATE_TABLE_CUS_INDUSTRY = "create table cusIndustry(_id integer,ComId text,"
            + "UserId text,indId integer,sName text)";

    /**
     * 创建客户信息表
     */
    private final String CREATE_TABLE_CUS_INFO = "create table cusInfo(_id integer,ComId text,"
            + "UserId text,ltype integer,customId long,sCustomName text,"
            + "sAbbName text,sTel text,sProvince text,sCity text,sCounty text,sAddress text,sRemark text,"
            + "levelId integer,typeId integer,lCustomHigherId long,sCustomHigherName text,indId integer,"
            + "indPId integer,sFax text,sWebUrl text,sWeiBo text,sEmail text,lOverAll text,lSalesVolume text,"
            + "fromId integer,stateId integer,lOwnerPesonId text,sOwnerPesonName text,"
            + "depId integer,sDepName text,lAddPesonId text,sAddPesonName text,dAddTime text,lEditPesonId text,"
            + "sEditPesonName text,dEditTime text,lTrackPesonId integer,sTrackPesonName text,dTrackTime text,"
            + "dLastTime text,lIsFollow text,lState integer,lDel text,sPoint text,lClueId integer,lMergeCustomId integer,"
            + "sMergeCustomName text,lZipCode text,roleId long,sRolePri text)";

    public CrmGxDBHelp(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate when the file does not exist yet, and
        // calls onUpgrade only when this number is raised above the stored one.
        super(context, "CrmGxTemp2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once per new database file, so tables added here later will not appear in files
        // that already exist. No column is declared a primary key, so duplicate _id values are
        // accepted, and columns typed long get SQLite's NUMERIC affinity.
        db.execSQL(CREATE_TABLE_CUS_SOURCE);
        db.execSQL(CREATE_TABLE_CUS_LEVEL);
        db.execSQL(CREATE_TABLE_CUS_STATE);
        db.execSQL(CREATE_TABLE_CUS_TYPE);
        db.execSQL(CREATE_TABLE_CUS_INDUSTRY);
        db.execSQL(CREATE_TABLE_CUS_INFO);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
