/*
 * Reads and writes the local TM_Calendar table through the BizDatabaseHelper singleton, turning
 * rows into EnCalendar objects, and fetches a user configuration from the server as JSON. Calendar
 * lists from the server come in through three writers: insertCalendarList adds rows,
 * updateCalendarList marks rows deleted by setting IsDelete to 1, and
 * updateCalendarListNameAndColor renames and recolors the current user's rows. getLocalCalendar
 * returns only rows with IsDelete = 0, so a soft-deleted calendar drops out of it but is still
 * counted by getCalendarCount. Every method catches its own exceptions and prints them, then
 * returns a default value instead of throwing.
 */
package com.nd.erp.schedule.da;

import android.database.Cursor;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnCalendar;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

/**
 * @ClassName: DaGenCalendar
 * @Description: 日程表 数据操作类
 */
public class DaGenCalendar {

    BizDatabaseHelper db = BizDatabaseHelper.getInstance();

    /**
     * 按主键查询SQL
     */
    private final static String getModelByCodeSql = "select CalendarCode,CalendarName,ShareType,UserID,CalendarType,ColorType,IsShow from TM_Calendar where CalendarCode=? and UserID=?";
    /**
     * 本地查询
     */
    private final static String getallSql = "select * from TM_Calendar where UserID=?  and IsDelete =0";

    public DaGenCalendar() {
        // Boolean.FALSE unboxes to false, so this branch never runs and the constructor has no
        // other effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Model信息
     *
     * @param CalendarCode int
     * @return EnCalendar
     */
    public EnCalendar GetModelByCode(int CalendarCode, String UserId) {
        Cursor cursor = null;
        // A fresh EnCalendar is returned even when no row matches or the query throws, so a miss
        // is not reported as null; it comes back as a model that keeps EnCalendar's defaults.
        EnCalendar model = new EnCalendar();
        try {
            // Both keys are bound as text, and String.valueOf turns a null UserId into the string
            // "null".
            cursor = BizDatabaseHelper.getInstance().query(getModelByCodeSql, new String[]{String.valueOf(CalendarCode), String.valueOf(UserId)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is mapped; moveToNext moves the cursor from
                // before-first to that row.
                cursor.moveToNext();
                model.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
                model.setCalendarName(cursor.getString(cursor.getColumnIndex("CalendarName")));
                model.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
                model.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                model.setCalendarType(cursor.getInt(cursor.getColumnIndex("CalendarType")));
                model.setColorType(cursor.getInt(cursor.getColumnIndex("ColorType")));
                model.setIsShow(cursor.getInt(cursor.getColumnIndex("IsShow")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 获取日程事务总数
     */
    public int getCalendarCount(String userId) {
        // Stays 0 when the query throws, so a failure looks the same as a user with no calendars.
        int count = 0;
        BizDatabaseHelper db = BizDatabaseHelper.getInstance();
        Cursor cursor = null;
        // There is no IsDelete filter, so calendars marked deleted by updateCalendarList are still
        // counted.
        String getCountSql = "select count(*) from TM_Calendar where userId=?";
        try {
            cursor = db.query(getCountSql, new String[]{userId});
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                // count(*) comes back as one long column at index 0 and is narrowed to int.
                count = (int) cursor.getLong(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 服务器-获取用户配置
     */
    public EnUserConfig getERPUserConfig(String userID) {
        // Stays null when the request throws; otherwise it holds whatever BizJSONRequest parses
        // into EnUserConfig.
        EnUserConfig lstUserDruty = null;
        // The endpoint is looked up by the key getUserConfig, and the user id is sent as the
        // userID parameter.
        String url = SysContext.getServerURL("getUserConfig");
        HttpParams params = (new HttpParams()).add("userID", userID);
        try {
            lstUserDruty = BizJSONRequest.sendForEntity(url, params, EnUserConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstUserDruty;
    }

    /**
     * 读取所有的日历类型记录
     *
     * @return List
     */
    public List<EnCalendar> getLocalCalendar(String userID) {
        // Stays null only when the query throws before the list is created; a user with no visible
        // rows gets an empty list.
        List<EnCalendar> lstLocal = null;
        Cursor cursor = null;
        try {
            cursor = BizDatabaseHelper.getInstance().query(getallSql, new String[]{String.valueOf(userID)});
            lstLocal = new ArrayList<EnCalendar>();
            // If mapping fails partway through, the rows mapped so far are returned.
            while (cursor.moveToNext()) {
                EnCalendar model = new EnCalendar();
                model.setCalendarCode(cursor.getInt(cursor.getColumnIndex("CalendarCode")));
                model.setCalendarName(cursor.getString(cursor.getColumnIndex("CalendarName")));
                model.setShareType(cursor.getInt(cursor.getColumnIndex("ShareType")));
                model.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                model.setCalendarType(cursor.getInt(cursor.getColumnIndex("CalendarType")));
                model.setColorType(cursor.getInt(cursor.getColumnIndex("ColorType")));
                model.setIsShow(cursor.getInt(cursor.getColumnIndex("IsShow")));
                lstLocal.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lstLocal;
    }

    /**
     * Null or empty lists do nothing. Each calendar is inserted as its own statement inside its
     * own try, so a failing row is printed and skipped while the rest still go in.
     */
    public void insertCalendarList(List<EnCalendar> calendarList) {
        if (calendarList != null && calendarList.size() > 0) {
            BizDatabaseHelper db = BizDatabaseHelper.getInstance();
            for (EnCalendar paraModel : calendarList) {
                String sql = "INSERT INTO TM_Calendar(CalendarCode,CalendarName,ShareType,UserID,CalendarType,ColorType,IsShow,IsDelete,DeleteTime,AddTime) VALUES (?,?,?,?,?,?,?,?,?,?)";
                try {
                    // All ten values are bound as strings in the column order of the INSERT, and
                    // IsDelete, DeleteTime and AddTime are taken from the model.
                    db.execSQL(
                            sql,
                            new String[]{String.valueOf(paraModel.getCalendarCode()),
                                    paraModel.getCalendarName(), String.valueOf(paraModel.getShareType()),
                                    paraModel.getUserID(), String.valueOf(paraModel.getCalendarType()),
                                    String.valueOf(paraModel.getColorType()), String.valueOf(paraModel.getIsShow()),
                                    String.valueOf(paraModel.getIsDelete()), String.valueOf(paraModel.getDeleteTime()),
                                    String.valueOf(paraModel.getAddTime())});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 将本地存放的日历信息根据服务器下泛下来的日历变更信息做相应变更，只对删除的操作
     */
    public void updateCalendarList(List<EnCalendar> schedulelist) {
        // Each listed calendar is marked deleted by CalendarCode alone, whichever user owns it,
        // and only getCalendarCode is read from each model. The rows stay in the table, so
        // getLocalCalendar hides them while getCalendarCount still counts them.
        if (schedulelist != null && schedulelist.size() > 0) {
            BizDatabaseHelper db = BizDatabaseHelper.getInstance();
            for (EnCalendar paraModel : schedulelist) {
                String sql = "UPDATE TM_CALENDAR SET IsDelete=1 Where CalendarCode=?";
                try {
                    db.execSQL(sql, new String[]{String.valueOf(paraModel.getCalendarCode())});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 将本地存放的日历信息根据服务器下泛下来的日历变更信息做相应变更,主要更新日历名称，日历颜色
     */
    public void updateCalendarListNameAndColor(List<EnCalendar> schedulelist) {
        if (schedulelist != null && schedulelist.size() > 0) {
            BizDatabaseHelper db = BizDatabaseHelper.getInstance();
            for (EnCalendar paraModel : schedulelist) {
                // The user filter comes from ErpUserConfig's current user code and not from the
                // model's UserID, so only the signed-in user's row with that code is changed.
                String sql = "UPDATE TM_CALENDAR SET CalendarName=?,ColorType=? Where CalendarCode=? and UserId=?";
                try {
                    db.execSQL(
                            sql,
                            new String[]{paraModel.getCalendarName(), String.valueOf(paraModel.getColorType()),
                                    String.valueOf(paraModel.getCalendarCode()), ErpUserConfig.getInstance().getUserCode()});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
