/*
 * Loads and saves a user's time-management settings (load mode, begin and end time, default
 * project). getERPUserConfig fetches them from the server as JSON. getUserConfig reads them from
 * the local TM_UserConfig table, and setUserConfig writes a row there. Both read methods return
 * null when nothing is found or an error occurs.
 */
package nd.erp.android.da;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.util.net.HttpParams;

public class DaUserConfig {
    private static final String TAG = "ERPMobile_DaUserConfig";

    public DaUserConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 从服务端获取用户配置信息
     *
     * @param userId String
     * @return EnUserConfig
     */
    public EnUserConfig getERPUserConfig(String userId) {
        // The endpoint is the server URL for "TimeManage" plus "getUserConfig"; the user id is
        // sent as the userID parameter.
        String url = SysContext.getServerURL("TimeManage") + "getUserConfig";
        EnUserConfig userConfig = null;

        HttpParams params = new HttpParams().add("userID", userId);

        try {
            // Any exception leaves userConfig null, so callers must handle a null result.
            userConfig = BizJSONRequest.sendForEntity(url, params, EnUserConfig.class);
        } catch (Exception ex) {
            NDLog.e(TAG, "[getERPUserConfig]:" + ex.getStackTrace().toString());
        }

        return userConfig;
    }

    /**
     * 获取用户配置信息
     *
     * @param userID String
     * @return EnUserConfig
     */
    public EnUserConfig getUserConfig(String userID) {

        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();
        String sql = "select UserID, LoadMode, BeginTime, EndTime, DefaultXm from TM_UserConfig where UserID=? ";
        Cursor cursor = null;
        EnUserConfig usConfig = null;

        try {
            cursor = dbHlp.query(sql, new String[]{userID});
            // Only the first matching row is read; with no rows the method returns null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                usConfig = new EnUserConfig();
                // UserID comes from the argument, not from the row.
                usConfig.setUserID(userID);
                // Columns are looked up by name, so they don't depend on the order in the select
                // list.
                usConfig.setLoadMode(cursor.getInt(cursor.getColumnIndex("LoadMode")));
                usConfig.setBeginTime(cursor.getString(cursor.getColumnIndex("BeginTime")));
                usConfig.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                usConfig.setDefaultXm(cursor.getString(cursor.getColumnIndex("DefaultXm")));

            }
        } catch (Exception ex) {
            NDLog.e(TAG, "[getUserConfig]:" + ex.getStackTrace().toString());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return usConfig;
    }

    /**
     * 设置用户配置信息
     *
     * @param userConfig EnUserConfig
     * @return int
     */
    public int setUserConfig(EnUserConfig userConfig) {
        BizDatabaseHelper dbHlp = BizDatabaseHelper.getInstance();

        ContentValues cv = new ContentValues();
        cv.put(EnUserConfig.ColumnNames.DB_UserID, userConfig.getUserID());
        cv.put(EnUserConfig.ColumnNames.DB_LoadMode, userConfig.getLoadMode());
        cv.put(EnUserConfig.ColumnNames.DB_BeginTime, userConfig.getBeginTime());
        cv.put(EnUserConfig.ColumnNames.DB_EndTime, userConfig.getEndTime());
        cv.put(EnUserConfig.ColumnNames.DB_DefaultXm, userConfig.getDefaultXm());

        // Every call inserts a new row. The id the helper returns is cast to int and written back
        // to the passed object as its AutoCode.
        long id = dbHlp.insert(EnUserConfig.DB_TableName, EnUserConfig.ColumnNames.DB_AutoCode, cv);
        userConfig.setAutoCode((int) id);

        return userConfig.getAutoCode();
    }
}
