/*
 * Supplies one identifier string for the local database, reading it from table db_guid, or
 * creating a random UUID and saving it there when the table is empty. The value is cached in a
 * static field, so once it is set later calls return it without touching the database.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;

public class DaDbGuid {
    
    private static final String TAG = "ERPMobile_DaDbGuid";

    /**
     * Shared by the whole process; it stays null until a read or a successful insert sets it.
     */
    private static String guid = null;

    public DaDbGuid() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前数据库guid，第一次需要生成并保存
     */
    public static String getDbGuid() {

        if (guid != null) {
            return guid;
        }

        BizDatabaseHelper db = BizDatabaseHelper.getInstance();

        Cursor cursor = null;
        try {
            //获取guid
            String strSql = "select guid from db_guid limit 0,1 ";
            cursor = db.query(strSql);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // With limit 0,1 the cursor holds at most one row, so this loop runs at most
                    // once.
                    guid = cursor.getString(0);
                }
            } else {
                //生成新的guid并保存
                String newGuid = UUID.randomUUID().toString();

                //save
                strSql = "insert into db_guid(guid) select '" + newGuid + "'";
                // The new value is cached only when this insert succeeds.
                if (db.execSQL(strSql)) {
                    guid = newGuid;
                }
            }

        } catch (Exception e) {
            NDLog.e(TAG, "[getDbGuid]:" + Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // This is null when the query or the insert fails, and the next call then tries again.
        return guid;
    }
}
