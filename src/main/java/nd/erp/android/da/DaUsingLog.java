/*
 * Stores EnUsingLog rows in the local UsingLog table through the shared BizDatabaseHelper and
 * moves them from pending to uploaded. Rows are inserted with IsUpLoad 0, read back in pages of
 * pending rows, flagged 1 by AutoCode after upload, and then deleted in bulk. Dates are kept as
 * text in the dateFormat pattern, so inserts and reads must agree on it for parsing to succeed.
 */
package nd.erp.android.da;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnUsingLog;

public class DaUsingLog {

    private static BizDatabaseHelper databaseHelper = BizDatabaseHelper.getInstance();
    /**
     * Writes dDate on insert and parses it on read. If the pattern changes, rows already stored
     * fail to parse and come back with a null date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 添加登录或者其他日志信息到表
     */
    public boolean addLoginInfo(EnUsingLog usingLog) {
        String sUserID = escapeSql(usingLog.getsUserID());
        // A missing date falls back to the current time, so dDate is never NULL in the table.
        String dDate = dateFormat.format(usingLog.getdDate()!=null?usingLog.getdDate():new Date());
        String lType = usingLog.getlType() + "";
        String sVersion = escapeSql(usingLog.getsVersion());
        String sSDK = escapeSql(usingLog.getsSDK());
        String s = usingLog.isIsUpLoad() ? "1" : "0";
        String Memo = escapeSql(usingLog.getMemo());

        // Text values arrive already quoted by escapeSql, or as NULL. The date is quoted here, and
        // lType and the 1/0 flag go in as bare numbers.
        String sql = "insert into UsingLog (sUserID,dDate,lType,sVersion,sSDK,IsUpLoad,Memo) values " +
                "(" + sUserID + ",'" + dDate + "'," + lType + "," + sVersion + "," + sSDK + "," + s + "," + Memo + ")";
        boolean result = databaseHelper.execSQL(sql);
        return result;
    }

    // 转义单引号并返回完整的 SQL 字符串字面量，null 返回 SQL NULL
    private static String escapeSql(String value) {
        // Each quote is doubled and the value quoted, so O'Brien becomes 'O''Brien'. Null becomes NULL.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * 获取未上传的登录信息
     */
    public List<EnUsingLog> getUnLoadInfos(int itemSize) {
        //返回数量
        itemSize = itemSize <= 0 ? 20 : itemSize;
        List<EnUsingLog> list = new ArrayList<EnUsingLog>();
        // In SQLite, LIMIT 0,n means offset 0 and at most n rows, so this returns the first n
        // pending rows in the order SQLite gives them.
        String sql = "select * from UsingLog where IsUpLoad = 0 limit 0," + itemSize;
        Cursor cursor = databaseHelper.query(sql);
        if (cursor != null && cursor.moveToFirst()) {
            //----------get item value----
            while (!cursor.isAfterLast()) {
                EnUsingLog item = new EnUsingLog();
                item.setAutoCode(cursor.getLong(cursor.getColumnIndex("AutoCode")));
                try {
                    // A date that fails to parse is logged and left null, and the row is still
                    // returned.
                    item.setdDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex("dDate"))));
                } catch (ParseException e) {
                    NDLog.e("ERPMobile_DaUsingLog","DaUsingLog--> getUnLoadInfos 获取日期时格式化出错");
                }
                item.setsUserID(cursor.getString(cursor.getColumnIndex("sUserID")));
                item.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
                item.setsVersion(cursor.getString(cursor.getColumnIndex("sVersion")));
                item.setsSDK(cursor.getString(cursor.getColumnIndex("sSDK")));
                item.setMemo(cursor.getString(cursor.getColumnIndex("Memo")));
                item.setIsUpLoad(false);
                list.add(item);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 设置某些记录为已上传状态
     */
    public boolean setHasUpload(List<EnUsingLog> usingLogs) {
        //获取一系列的autoCode
        String codes = "(";
        // Builds an SQL list such as (3,7,9) from AutoCodes 3, 7 and 9. The list must be
        // non-empty, which BzUsingLog ensures by checking its size first.
        for (int i = 0; i < usingLogs.size(); i++) {
            codes += usingLogs.get(i).getAutoCode();
            if (i != usingLogs.size() - 1) {
                codes += ",";
            } else {
                codes += ")";
            }
        }
        String sql = "update UsingLog set IsUpLoad = 1 where AutoCode in " + codes;
        boolean result = databaseHelper.execSQL(sql);
        return result;
    }

    /**
     * 清除已上传的数据，默认上传成功后清除
     */
    public boolean cleanHasUpLoadData() {
        // Deletes every uploaded row, not only those from the latest batch.
        String sql = " delete from UsingLog where IsUpLoad=1";
        return databaseHelper.execSQL(sql);
    }
}
