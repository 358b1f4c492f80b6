/*
 * Stores timeline messages in the local TM_Message table and reads them back as EnMessage objects
 * or as an open cursor. dTime is written as text in the yyyy-MM-dd HH:mm:ss layout, which is the
 * layout SQLite's datetime() returns. Because of that, the queries can compare it as a string with
 * datetime('now','localtime'), keep only messages whose time has passed, and sort them newest
 * first. The read methods split messages by lType and isRead. updateMessageByIsRead moves a
 * message between the unread and read results, and updateMessage changes its time, which can move
 * it into or out of the past-only results.
 */
package com.nd.erp.schedule.da;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.nd.erp.schedule.entity.EnMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

public class DaMessage {

    private static final String TAG = "ERPMobile_DaMessage";

    /**
     * Static, so every DaMessage instance uses the same helper, taken once when the class is
     * loaded.
     */
    private static BizDatabaseHelper dbHelper = BizDatabaseHelper
            .getInstance();
    /**
     * addMessage formats with this pattern and the read methods parse with it, so stored dTime
     * text round-trips; text in any other layout fails to parse and leaves dTime unset.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public DaMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean addMessage(EnMessage enMessage) {

        // The numeric fields are stored as their decimal text through + "", and the method returns
        // whatever execSQL reports for the insert.
        String type = enMessage.getlType() + "";
        String sUserId = enMessage.getsUserID();
        String title = enMessage.getsTitle();
        String time = dateFormat.format(enMessage.getdTime()).trim();
        String sourceCode = enMessage.getlSourceCode() + "";
        String isRead = enMessage.getIsRead() + "";
        String isAlarm = enMessage.getIsAlarm() + "";

        String sql = "insert into TM_Message(lType,sUserID,sTitle,dTime,"
                + "lSourceCode,isRead,isAlarm" + ") values(?,?,?,?,?,?,?)";
        boolean result = dbHelper.execSQL(sql, new Object[]{type, sUserId,
                title, time, sourceCode, isRead, isAlarm});

        return result;
    }

    /**
     * @Description: 获取提醒和消息个数
     */
    public int getTimelineCountByNotRead() {
        // Counts unread lType 0 messages whose time has passed. Every matching row is fetched but
        // only getCount is used, and 0 comes back when the query gives no cursor.
        String sql = "select * from TM_Message where isRead = 0 and lType =0 "
                + " and dTime < datetime('now','localtime')";
        Cursor cursor = dbHelper.query(sql);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 获取最后一条消息
     */
    public EnMessage getTimelineLastMessage() {
        // Newest past message of any type and read state. Only the first row is mapped, and null
        // comes back when the query gives no cursor or no rows.
        String sql = "select * from TM_Message where dTime < datetime('now','localtime') ORDER BY dTime DESC";
        Cursor cursor = dbHelper.query(sql);
        // 提醒
        EnMessage nm = new EnMessage();
        if (cursor != null && cursor.moveToFirst()) {
            nm.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
            nm.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
            nm.setsUserID(cursor.getString(cursor.getColumnIndex("sUserID")));
            // A dTime that fails to parse is logged and left unset, and the rest of the row is
            // still mapped.
            try {
                nm.setdTime(dateFormat.parse(cursor.getString(cursor
                        .getColumnIndex("dTime"))));
            } catch (Exception e) {
                NDLog.e(TAG,
                        "DaMessage--> getTimelineLastMessage 获取日期时格式化出错");
            }
            nm.setsTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
            nm.setlSourceCode(cursor
                    .getInt(cursor.getColumnIndex("lSourceCode")));
            nm.setIsAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")));
            nm.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            nm = null;
        }
        return nm;
    }

    /**
     * 获取消息未读取
     */
    public EnMessage getTimelineMessageUnread() {
        // Uses the same filter as getTimelineCountByNotRead but returns only the newest matching
        // message, or null when there is none.
        String sql = "select * from TM_Message WHERE lType=0 and isRead=0 "
                + "and dTime < datetime('now','localtime') ORDER BY dTime DESC";
        Cursor cursor = dbHelper.query(sql);
        // 提醒
        EnMessage nm = new EnMessage();
        if (cursor != null && cursor.moveToFirst()) {
            nm.setAutoCode(cursor.getInt(cursor.getColumnIndex("AutoCode")));
            nm.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
            nm.setsUserID(cursor.getString(cursor.getColumnIndex("sUserID")));
            try {
                nm.setdTime(dateFormat.parse(cursor.getString(cursor
                        .getColumnIndex("dTime"))));
            } catch (Exception e) {
                NDLog.e(TAG,
                        "DaMessage--> getTimelineLastMessage 获取日期时格式化出错");
            }
            nm.setsTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
            nm.setlSourceCode(cursor
                    .getInt(cursor.getColumnIndex("lSourceCode")));
            nm.setIsAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")));
            nm.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            nm = null;
        }
        return nm;
    }

    /**
     * 获取消息未读取游标
     */
    public Cursor getTimelineMessageUnreadCursor() {
        // The cursor is returned open and already moved to its first row, so closing it is the
        // caller's job. With no rows, moveToFirst returns false and the cursor holds no current
        // row.
        String sql = "select * from TM_Message WHERE lType=0 and isRead=0 "
                + "and dTime < datetime('now','localtime') ORDER BY dTime DESC";
        Cursor cursor = dbHelper.query(sql);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * 获取时间线消息 已读列表对象
     */
    public List<EnMessage> getTimelineReadList() {

        // Selects read lType 0 messages whose time has passed, newest first.
        String sql = "select * from TM_Message where isRead = 1 and lType = 0 and dTime < datetime('now','localtime') "
                + "ORDER BY dTime DESC";
        Cursor cursor = null;
        EnMessage em = null;
        List<EnMessage> enMessageReadList = null;

        try {
            cursor = dbHelper.query(sql);
            // With no cursor or no rows the method returns null rather than an empty list, and the
            // finally block still closes the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                enMessageReadList = new ArrayList<EnMessage>();
                while (cursor.moveToNext()) {
                    em = new EnMessage();
                    em.setAutoCode(cursor.getInt(cursor
                            .getColumnIndex("AutoCode")));
                    em.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
                    em.setsUserID(cursor.getString(cursor
                            .getColumnIndex("sUserID")));

                    try {
                        em.setdTime(dateFormat.parse(cursor.getString(cursor
                                .getColumnIndex("dTime"))));
                    } catch (Exception e) {
                        NDLog.e(TAG,
                                "DaMessage--> getTimelineLastMessage 获取日期时格式化出错");
                    }
                    em.setsTitle(cursor.getString(cursor
                            .getColumnIndex("sTitle")));
                    em.setlSourceCode(cursor.getInt(cursor
                            .getColumnIndex("lSourceCode")));
                    em.setIsAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")));
                    em.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));

                    enMessageReadList.add(em);
                }
            } else {
                return enMessageReadList = null;
            }
        } catch (Exception e) {
            // After an error, whatever was built by then is returned: null, or the messages mapped
            // before the failure.
            NDLog.e(TAG, "[getTimelineReadList]:" + e.getStackTrace().toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return enMessageReadList;

    }

    /**
     * 获取时间线消息 未读列表对象
     */
    public List<EnMessage> getTimelineUnreadList() {
        // Same steps as getTimelineReadList, but with isRead = 0, and null again stands for an
        // empty result.
        String sql = "select * from TM_Message where isRead = 0 and lType = 0 and dTime < datetime('now','localtime') "
                + "ORDER BY dTime DESC";
        Cursor cursor = null;
        EnMessage em = null;
        List<EnMessage> enMessageReadList = null;

        try {
            cursor = dbHelper.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                enMessageReadList = new ArrayList<EnMessage>();
                while (cursor.moveToNext()) {
                    em = new EnMessage();
                    em.setAutoCode(cursor.getInt(cursor
                            .getColumnIndex("AutoCode")));
                    em.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
                    em.setsUserID(cursor.getString(cursor
                            .getColumnIndex("sUserID")));

                    try {
                        em.setdTime(dateFormat.parse(cursor.getString(cursor
                                .getColumnIndex("dTime"))));
                    } catch (Exception e) {
                        NDLog.e(TAG,
                                "DaMessage--> getTimelineLastMessage 获取日期时格式化出错");
                    }
                    em.setsTitle(cursor.getString(cursor
                            .getColumnIndex("sTitle")));
                    em.setlSourceCode(cursor.getInt(cursor
                            .getColumnIndex("lSourceCode")));
                    em.setIsAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")));
                    em.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));

                    enMessageReadList.add(em);
                }
            } else {
                return enMessageReadList = null;
            }
        } catch (Exception e) {
            NDLog.e(TAG, "[getTimelineUnreadList]:" + e.getStackTrace().toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return enMessageReadList;
    }

    /**
     * @Title: updateMessage
     * @Description: 修改
     * @param msg
     * @return 成功返回消息编号，失败返回-1
     */
    public int updateMessage(EnMessage msg) {
        int result = 0;
        // Only dTime changes, and it is formatted with the same pattern as the stored text so the
        // past-only filters keep working. The row is found by AutoCode.
        String sql = "update TM_Message set dTime=? where AutoCode = ?";
        // On success the message's AutoCode is returned, otherwise -1; the initial 0 is always
        // overwritten.
        if (dbHelper.execSQL(sql,
                new Object[]{DateHelper.format("yyyy-MM-dd HH:mm:ss",
                        msg.getdTime()), msg.getAutoCode()})) {
            result = msg.getAutoCode();
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * @param autoCode
     * @param isReaded
     * @return boolean
     * @Description: 更新读取状态
     */
    public boolean updateMessageByIsRead(int autoCode, int isReaded) {
        String autoCodeStr = String.valueOf(autoCode);
        String isReadType = String.valueOf(isReaded);
        // isReaded is written as given, and the read queries treat 0 as unread and 1 as read, so
        // other values drop the message from both lists.
        String sql = "update TM_Message set isRead = " + isReadType
                + " where AutoCode =" + autoCodeStr;
        return dbHelper.execSQL(sql);
    }

    /**
     * @Title: deleteMessage
     * @Description: 删除
     * @param msg
     * @return 成功返回消息编号，失败返回-1
     */
    public int deleteMessage(EnMessage msg) {
        int result = 0;
        String sql = "delete from TM_Message where AutoCode = ?";
        // Removes the row by AutoCode. The method returns that code when execSQL reports success
        // and -1 otherwise.
        if (dbHelper.execSQL(sql, new Object[]{msg.getAutoCode()})) {
            result = msg.getAutoCode();
        } else {
            result = -1;
        }
        return result;
    }
}
