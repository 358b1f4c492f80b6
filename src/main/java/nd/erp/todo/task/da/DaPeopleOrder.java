/*
 * Keeps to-do orders (WPeopleOrder) and their feedback (YPeopleFeedback) in the local database
 * through BizDatabaseHelper. Every row carries a userID column holding the logged-in user's code,
 * and every shown read, update and delete filters on it. getList builds one UNION query as a
 * string and maps each row by column position through getEntityOrder. savePeopleOrders applies a
 * server sync package inside one transaction: it stores the sync codes, then applies inserts,
 * updates, deletes and feedback through syncPeopleOrder and syncFeedBacks, and finally stamps the
 * local sync time.
 */
package nd.erp.todo.task.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.todo.task.entity.EnPeopleFeedback;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleOrders;

public class DaPeopleOrder {
    private static final String TAG = "ERPMobile_DaPeopleOrder";

    /**
     * Sync types for syncPeopleOrder: ADDORDER updates or inserts, UPDATEORDER and COMORDER only
     * update, and DELORDER deletes.
     */
    public static final int ADDORDER = 0;
    public static final int UPDATEORDER = 1;
    public static final int DELORDER = 2;
    public static final int COMORDER = 3;

    public static final int ANCHOR_REFRESHDEFAULT = 0;

    private static String TABLE_NAME = "WPeopleOrder";

    private static String CODE = "code";
    private static String XMNAME = "sXmName";
    private static String XMCODE = "sXmCode";
    private static String LTYPE = "lType";
    private static String MARK = "sMark";
    private static String STATE = "sState";
    private static String LXMPERCENT = "lXMPercent";
    private static String DDATE = "dDate";
    private static String DDEMDATE = "dDemDate";
    private static String DEPDEMANDTEMP = "sDepDemandTemp";
    private static String SINDEPCODE = "sInDepCode";
    private static String SINPERSONCODE = "sInPersoncode";
    /**
     * The constant name differs from its value. The column is sMpeople, filled from getsMPeople
     * and read back at cursor index 9.
     */
    private static String SINNAME = "sMpeople";
    private static String SOUDEPCODE = "sOuDepCode";
    private static String SOUPERSONCODE = "sOuPersonCode";
    private static String SOUPEOPLE = "sOuPeople";
    private static String LFCODE = "lFcode";
    private static String DELAYTIMES = "lDelayTimes";
    private static String ORDERCLASS = "sOrderClass";

    private static String SINPERSONNAME = "sInPersonName";
    private static String SPERSONCODE = "sPersoncode";
    /**
     * One LoginUser row per user, keyed by sPersonCode, holds the two sync timestamp columns that
     * setLastSyncDate writes.
     */
    private static String SYNC_TABLE_NAME = "LoginUser";
    private static String SYNC_LOCAL_DATE = "dLastTodoTime";
    private static String SYNC_SERVER_DATE = "dLastSyncTodoServerTime";
    private static String SYNC_USER = "sPersonCode";

    /**
     * The same column name is used in both tables. It always holds ErpUserConfig's current user
     * code, which keeps rows saved under different logins apart.
     */
    private static String USERID = "userID";

    private static String BACK_TABLE = "YPeopleFeedback";
    private static String AUTOCODE = "autoCode";
    private static String LCODE = "lcode";
    private static String SMEMO = "sMemo";
    private static String DFDATE = "dFdate";
    private static String DFTIME = "dFTime";

    BizDatabaseHelper databaseHelper;

    public DaPeopleOrder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        // Every DaPeopleOrder shares the single BizDatabaseHelper instance, so transactions begun
        // here span all its users on that helper.
        databaseHelper = BizDatabaseHelper.getInstance();
    }

    /**
     * Ordinals run all=0, uncomfirm=1, cancel=2, stop=3, doing=4, complete=5, end=6, done=7.
     * defaultDate looks for these as digits inside the filter string, so "14" selects uncomfirm
     * and doing. The constructor's if block never runs because Boolean.FALSE unboxes to false.
     */
    private enum listConditionFilter {
        all, uncomfirm, cancel, stop, doing, complete, end, done;

        listConditionFilter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    // 转义单引号，避免拼接SQL时被注入
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside one SQL string literal. Null passes
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Appends a condition on sMark only when the filter is non-empty. The "all" branch ORs a set
     * of marks with its complement, so it keeps every row whose sMark is not NULL. Otherwise each
     * selected group adds its equality tests followed by "OR". For example, filter "2" gives " AND
     * (  (sMark='20') OR", which the trim below turns into " AND (  (sMark='20')  ) ".
     */
    public String defaultDate(String sSql, String filter) {
        if (!TextUtils.isEmpty(filter)) {
            if (filter.contains(listConditionFilter.all.ordinal() + "")) {
                sSql += " AND ((" + MARK + " !=20 AND " + MARK + " !=60  AND " + MARK
                        + " !=90  AND " + MARK + " !=99) OR (" + MARK + " =20 or " + MARK
                        + " =60 or " + MARK + " =90 or " + MARK + " =99)) ";
            } else {
                sSql += " AND ( ";
                if (filter.contains(listConditionFilter.uncomfirm.ordinal() + "")) {
                    sSql += " " + MARK + "='10' OR";
                }
                if (filter.contains(listConditionFilter.stop.ordinal() + "")) {
                    sSql += " " + MARK + "='55' OR";
                }
                if (filter.contains(listConditionFilter.doing.ordinal() + "")) {
                    sSql += " " + MARK + "='30' OR "
                            + MARK
                            + "='40' OR "
                            + MARK
                            + "='45' OR "
                            + MARK
                            + "='50' OR "
                            + MARK
                            + "='70' OR "
                            + MARK
                            + "='80' "
                            + "OR";
                }
                if (filter.contains(listConditionFilter.cancel.ordinal() + "")) {
                    sSql += " (" + MARK + "='20') OR";
                }
                if (filter.contains(listConditionFilter.complete.ordinal() + "")) {
                    sSql += " (" + MARK + "='60') OR";
                }
                if (filter.contains(listConditionFilter.end.ordinal() + "")) {
                    sSql += " (" + MARK + "='99') OR";
                }
                if (filter.contains(listConditionFilter.done.ordinal() + "")) {
                    sSql += " (" + MARK + "='90') OR";
                }
                // Every branch ends with the two characters "OR", so this drops the last dangling
                // one before the parenthesis is closed.
                sSql = sSql.substring(0, sSql.length() - 2);
                sSql += " ) ";
            }
        }
        return sSql;
    }

    /**
     * Reads by column position, so it depends on the stored column order of WPeopleOrder under
     * SELECT *. Indexes 14 and 17 are skipped. Reordering the table's columns would silently map
     * the wrong fields. A NULL state becomes "0", and the integer code is turned into a string.
     */
    public EnPeopleOrder getEntityOrder(Cursor cursor) {
        EnPeopleOrder order = new EnPeopleOrder();
        order.setCode(cursor.getInt(0) + "");
        order.setXmName(cursor.getString(1));
        order.setMark(cursor.getString(2));
        order.setState(cursor.getString(3) == null ? "0" : cursor.getString(3));
        order.setlXMPercent(cursor.getInt(4));
        order.setDemDate(DateHelper.buildDate(cursor.getString(5)));
        order.setDepDemandTemp(cursor.getString(6));
        order.setsInDepCode(cursor.getString(7));
        order.setsInPersoncode(cursor.getString(8));
        order.setsMPeople(cursor.getString(9));
        order.setsOuDepCode(cursor.getString(10));
        order.setsOuPersonCode(cursor.getString(11));
        order.setsOuPeople(cursor.getString(12));
        order.setlFcode(cursor.getInt(13));
        order.setXmCode(cursor.getString(15));
        order.setLType(cursor.getString(16));
        order.setDDate(DateHelper.buildDate(cursor.getString(18)));
        order.setDelayTimes(cursor.getInt(19));
        order.setOrderClass(cursor.getString(20));
        order.setsInPersonName(cursor.getString(21));
        order.setPersonCode(cursor.getString(22));
        return order;
    }

    /**
     * Builds up to three SELECTs joined by UNION, which also drops duplicate rows. iType 0 matches
     * rows where sPersoncode is the user; iType 1 matches sOuPersonCode. The status filter from
     * condition applies only to the first part. The later parts always add fixed mark/state sets:
     * for iType 0, mark 20, or mark 50 with state 06001 or 06004, then mark 60 for sPersoncode.
     * For iType 1, mark 10, then sPersoncode rows with mark 20, mark 60 or state 06001. The ORDER
     * BY at the end sorts the whole union.
     */
    public List<EnPeopleOrder> getList(int iType, int orderStatus, String condition,
                                       String iXmName, String sortSql, int sortWhat, String userId) {

        // An empty or null userId falls back to the logged-in user, so the person columns then
        // match the current account.
        userId = TextUtils.isEmpty(userId) ? ErpUserConfig.getInstance().getUserCode() : userId;
        String safeUserId = escapeSql(userId);
        String safeXmName = escapeSql(iXmName);
        boolean hasXmName = iXmName != null && !iXmName.equals("");
        List<EnPeopleOrder> list = new ArrayList<EnPeopleOrder>();
        Cursor cursor = null;
        String sSql = "SELECT * FROM " + TABLE_NAME + " WHERE ";
        if (iType == 0) {
            sSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + " " + SPERSONCODE + " = "
                    + "'" + safeUserId + "' ";
        } else if (iType == 1) {
            sSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + " " + SOUPERSONCODE + " = "
                    + "'" + safeUserId + "' ";
        }
        // The condition filter is used only when the first comma-separated field of sortSql is
        // "0". For example, "0,1" applies it, while "1,0" or an empty sortSql skips it.
        if (sortSql != null && !sortSql.equals("") && sortSql.split(",")[0].equals("0")) {
            sSql = defaultDate(sSql, condition);
        }
        if (hasXmName) {
            sSql = sSql + " AND " + XMNAME + " LIKE '%" + safeXmName + "%'";
        }
        // The userID filter always uses the logged-in user, even when userId names someone else. A
        // query for another person therefore sees only rows stored under this login.
        sSql = sSql + " AND " + USERID + " = '" + ErpUserConfig.getInstance().getUserCode()
                + "'";

        sSql = sSql + " UNION SELECT * FROM " + TABLE_NAME + " WHERE ";

        if (iType == 0) {
            sSql = sSql + " " + SPERSONCODE + " = " + "'" + safeUserId + "' ";
        } else if (iType == 1) {
            sSql = sSql + " " + SOUPERSONCODE + " = " + "'" + safeUserId + "' ";
        }

        if (iType == 0) {
            sSql = sSql + " AND (" + MARK + " = '20' OR (" + MARK + " = '50' AND (" + STATE
                    + " = '06001' OR " + STATE + " = '06004')))";
        } else
            sSql = sSql + " AND " + MARK + " = '10'";

        if (hasXmName) {
            sSql = sSql + " AND " + XMNAME + " LIKE '%" + safeXmName + "%'";
        }

        sSql = sSql + " AND " + USERID + " = '" + ErpUserConfig.getInstance().getUserCode()
                + "'";

        if (iType == 1) { // mark=20 或者 mark=60 或者 sState=06001
            sSql = sSql + " UNION SELECT * FROM " + TABLE_NAME + " WHERE ";
            sSql = sSql + " " + SPERSONCODE + " = " + "'" + safeUserId + "' ";
            sSql = sSql + " AND (" + MARK + " = '20'" + " OR " + MARK + " = '60'"
                    + " OR " + STATE + " = '06001'" + " )";

            if (hasXmName) {
                sSql = sSql + " AND " + XMNAME + " LIKE '%" + safeXmName + "%'";
            }

            sSql = sSql + " AND " + USERID + " = '" + ErpUserConfig.getInstance().getUserCode()
                    + "'";
        } else { // mark=60
            sSql = sSql + " UNION SELECT * FROM " + TABLE_NAME + " WHERE ";
            sSql = sSql + " " + SPERSONCODE + " = " + "'" + safeUserId + "' ";
            sSql = sSql + " AND " + MARK + " = '60'";

            if (hasXmName) {
                sSql = sSql + " AND " + XMNAME + " LIKE '%" + safeXmName + "%'";
            }

            sSql = sSql + " AND " + USERID + " = '" + ErpUserConfig.getInstance().getUserCode()
                    + "'";
        }

        // sortWhat 0 sorts by demand date (dDemDate), and any other value sorts by dDate; both are
        // newest first.
        if (sortWhat == 0) {
            sSql = sSql + " ORDER BY  " + DDEMDATE + " DESC";
        } else {
            sSql = sSql + " ORDER BY  " + DDATE + " DESC";
        }

        NDLog.v(TAG, "DaPeopleOrder-getList:" + sSql);

        // A query or mapping failure is logged, and the rows read so far, possibly none, are
        // returned. The finally block closes the cursor either way.
        try {
            cursor = databaseHelper.query(sSql);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                list.add(getEntityOrder(cursor));
            }
        } catch (Exception e) {
            NDLog.e(TAG, "getList");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A null package does nothing. With an empty userId, the three sync codes are stored for the
     * current user. Otherwise they are stored under the key "<loginCode>_<userId>". Only non-null
     * codes overwrite stored ones. Orders and feedback are written in one transaction, which
     * commits only if no step throws.
     */
    public void savePeopleOrders(EnPeopleOrders orders, String userId) {
        if (orders == null) {
            return;
        }

        databaseHelper.beginTransaction();

        try {
            if (TextUtils.isEmpty(userId)) {
                // 当前登录userId为空保存整体code、feedbackcode
                String confirmCode = orders.getLastSyncConfirmCode();
                if (confirmCode != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(
                            "LastSyncConfirmCode",
                            orders.getLastSyncConfirmCode());
                }
                if (orders.getLastSyncCode() != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(
                            "LastSyncCode", orders.getLastSyncCode());
                }
                if (orders.getLastSyncFeedbackCode() != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(
                            "LastSyncFeedbackCode",
                            orders.getLastSyncFeedbackCode());
                }
            } else {
                if (orders.getLastSyncConfirmCode() != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfig(
                            ErpUserConfig.getInstance().getUserCode() + "_" + userId,
                            "LastSyncConfirmCode",
                            orders.getLastSyncConfirmCode());
                }
                if (orders.getLastSyncCode() != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfig(
                            ErpUserConfig.getInstance().getUserCode() + "_" + userId,
                            "LastSyncCode", orders.getLastSyncCode());
                }
                if (orders.getLastSyncFeedbackCode() != null) {
                    BzUserKeyPairConfig.setUserKeyPairConfig(
                            ErpUserConfig.getInstance().getUserCode() + "_" + userId,
                            "LastSyncFeedbackCode",
                            orders.getLastSyncFeedbackCode());
                }

            }

            /****************** 插入 ******************************/
            Iterator<EnPeopleOrder> itorAdd = orders.getAddOrders().iterator();
            int iCount = 0;
            NDLog.v(TAG, "本地数据库插入的单据号:");
            while (itorAdd.hasNext()) {
                EnPeopleOrder peopleOrder = (EnPeopleOrder) itorAdd.next();
                syncPeopleOrder(peopleOrder, ADDORDER);
                iCount++;
            }
            NDLog.v(TAG, "插入" + iCount + "条记录");

            /**************** 更新 **********************/
            List<EnPeopleOrder> updateOrders = orders.getUpdateOrders();
            if (updateOrders != null) {
                Iterator<EnPeopleOrder> itorUpdate = updateOrders.iterator();
                iCount = 0;
                while (itorUpdate.hasNext()) {
                    EnPeopleOrder peopleOrder = (EnPeopleOrder) itorUpdate.next();
                    syncPeopleOrder(peopleOrder, UPDATEORDER);
                    iCount++;
                }
                NDLog.v(TAG, "更新" + iCount + "条记录");
            } else {
                NDLog.v(TAG, "没有要更新的todo单据");
            }

            /************** 删除指令 **************/
            List<EnPeopleOrder> delOrders = orders.getDeleteOrders();
            if (delOrders != null) {
                Iterator<EnPeopleOrder> itorDel = delOrders.iterator();
                iCount = 0;
                while (itorDel.hasNext()) {
                    EnPeopleOrder peopleOrder = (EnPeopleOrder) itorDel.next();
                    syncPeopleOrder(peopleOrder, DELORDER);
                    iCount++;
                }
                NDLog.v(TAG, "删除" + iCount + "条记录");
            } else {
                NDLog.v(TAG, "没有要删除的todo单据");
            }

            /************* FeedBack **************/
            List<EnPeopleFeedback> feedBacks = orders.getFeedBacks();
            if (feedBacks != null) {
                Iterator<EnPeopleFeedback> itorFeedback = feedBacks.iterator();
                iCount = 0;
                while (itorFeedback.hasNext()) {
                    EnPeopleFeedback enPeopleFeedback = (EnPeopleFeedback) itorFeedback.next();
                    syncFeedBacks(enPeopleFeedback);
                    iCount++;
                }
                NDLog.v(TAG, "更新" + iCount + "条反馈记录");

            } else {
                NDLog.v(TAG, "FeedBack数据为空");
            }

            // Passing null stamps the current local time into dLastTodoTime; the server-time
            // column is left alone.
            setLastSyncDate(null);

            // This line is reached only when every step above finished without an exception.
            // endTransaction then commits; otherwise it rolls everything back.
            databaseHelper.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            NDLog.w(TAG, "savePeopleOrders");
        } finally {
            databaseHelper.endTransaction();
        }
    }

    /**
     * Writes a single column of the current user's LoginUser row. If no row has that sPersonCode,
     * the update changes nothing. The local-time format ends in a space and has no milliseconds;
     * the server-time format adds ".SSS" before its trailing space.
     */
    public void setLastSyncDate(Date synDate) {
        String userCode = ErpUserConfig.getInstance().getUserCode();
        String colName = SYNC_SERVER_DATE;

        ContentValues values = new ContentValues();
        if (synDate == null) {
            values.put(SYNC_LOCAL_DATE, DateHelper.format("yyyy-MM-dd HH:mm:ss ", new Date()));
            databaseHelper.update(SYNC_TABLE_NAME, values, SYNC_USER + " = ?",
                    new String[]{userCode});
        } else {
            SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");
            String sDateString = dFormat.format(synDate);
            values.put(colName, sDateString);
            databaseHelper.update(SYNC_TABLE_NAME, values, SYNC_USER + " = ?",
                    new String[]{userCode});
        }
    }

    /**
     * 同步反馈信息
     */
    public void syncFeedBacks(EnPeopleFeedback feedback) throws Exception {
        // Inserts or updates one feedback row keyed by lcode and the logged-in user. A null dFTime
        // is stored as NULL. Database errors inside the try are logged, not rethrown, so
        // savePeopleOrders goes on and can still commit.
        ContentValues values = new ContentValues();
        values.put(AUTOCODE, feedback.getAutoCode());
        values.put(LCODE, feedback.getLcode());
        values.put(SMEMO, feedback.getsMemo());
        values.put(DFDATE, DateHelper.format("yyyy-MM-dd HH:mm:ss ", feedback.getdFdate()));

        Date dftime = feedback.getdFTime();

        String dFtimeTemp = dftime == null ? null : DateHelper.format("yyyy-MM-dd HH:mm:ss ",
                dftime);
        values.put(DFTIME, dFtimeTemp);

        Cursor cursor = null;
        String sql = " select *  from " + BACK_TABLE + " where " + LCODE + " = ? AND " + USERID
                + " = ?";
        try {
            cursor = databaseHelper.query(sql, new String[]{String.valueOf(feedback.getLcode()),
                    ErpUserConfig.getInstance().getUserCode()});
            // The row counts as present only when the first column of the first match is not NULL.
            // The update keeps the stored userID, while the insert adds it.
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0 && cursor.getString(0) != null) {
                // db:UPDATE feedback表
                databaseHelper.update(
                        BACK_TABLE,
                        values,
                        LCODE + " = ? AND " + USERID + " = ?",
                        new String[]{String.valueOf(feedback.getLcode()),
                                ErpUserConfig.getInstance().getUserCode()});
            } else {
                // db:INSERT feedback数据
                values.put(USERID, ErpUserConfig.getInstance().getUserCode());
                databaseHelper.insert(BACK_TABLE, null, values);
            }
        } catch (Exception e) {
            NDLog.e(TAG, "syncFeedBacks");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * A delete removes the row by code and userID and returns before any values are built. For
     * other types, sInPersonName and sPersoncode are written only when non-empty, so an update
     * with an empty value keeps the stored one. A null state is stored as "", and the percentage
     * is stored as a Double.
     */
    public void syncPeopleOrder(EnPeopleOrder peopleOrder, int syncType) throws Exception {
        if (syncType == DELORDER) {
            databaseHelper.delete(TABLE_NAME, CODE + " = ? AND " + USERID + " = ?",
                    new String[]{String.valueOf(peopleOrder.getCode()),
                            ErpUserConfig.getInstance().getUserCode()});
            return;
        }

        ContentValues values = new ContentValues();
        NDLog.v(TAG, peopleOrder.getCode() + ",");
        values.put(CODE, peopleOrder.getCode());
        values.put(XMNAME, peopleOrder.getXmName());
        values.put(XMCODE, peopleOrder.getXmCode());
        values.put(LTYPE, peopleOrder.getLType());
        values.put(MARK, peopleOrder.getMark());
        values.put(STATE, peopleOrder.getState() == null ? "" : peopleOrder.getState());
        values.put(LXMPERCENT, Double.valueOf(peopleOrder.getlXMPercent()));
        values.put(DDEMDATE,
                DateHelper.format("yyyy-MM-dd HH:mm:ss ", peopleOrder.getDemDate()));
        values.put(DEPDEMANDTEMP, peopleOrder.getDepDemandTemp());
        values.put(SINDEPCODE, peopleOrder.getsInDepCode());
        values.put(SINPERSONCODE, peopleOrder.getsInPersoncode());
        values.put(SINNAME, peopleOrder.getsMPeople());
        values.put(SOUDEPCODE, peopleOrder.getsOuDepCode());
        values.put(SOUPERSONCODE, peopleOrder.getsOuPersonCode());
        values.put(SOUPEOPLE, peopleOrder.getsOuPeople());
        values.put(LFCODE, peopleOrder.getlFcode());
        values.put(DELAYTIMES, peopleOrder.getDelayTimes());
        values.put(ORDERCLASS, peopleOrder.getOrderClass());

        if (!TextUtils.isEmpty((peopleOrder.getsInPersonName()))) {
            values.put(SINPERSONNAME, peopleOrder.getsInPersonName());
        }

        if (!TextUtils.isEmpty(peopleOrder.getPersonCode())) {
            values.put(SPERSONCODE, peopleOrder.getPersonCode());
        }

        values.put(DDATE, DateHelper.format("yyyy-MM-dd HH:mm:ss ", peopleOrder.getDDate()));

        // Existence is judged by a non-NULL sMark on the first matching row. A row whose sMark is
        // NULL counts as absent, so an insert is tried. Only the insert path sets userID.
        if (syncType == ADDORDER) {
            String sql = " select sMark from " + TABLE_NAME + " where " + CODE + " =  ? AND "
                    + USERID + " = ? ";
            Cursor cursor = null;
            cursor = databaseHelper.query(
                    sql,
                    new String[]{String.valueOf(peopleOrder.getCode()),
                            ErpUserConfig.getInstance().getUserCode()});
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0 && cursor.getString(0) != null) {
                databaseHelper.update(TABLE_NAME, values, CODE + " = ? AND " + USERID + " = ?",
                        new String[]{String.valueOf(peopleOrder.getCode()),
                                ErpUserConfig.getInstance().getUserCode()});
            } else {
                values.put(USERID, ErpUserConfig.getInstance().getUserCode());
                databaseHelper.insert(TABLE_NAME, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (syncType == UPDATEORDER || syncType == COMORDER) {
            // Update-only: if no local row matches code and userID, nothing is written. iMark is
            // the number of changed rows, printed to standard output.
            int iMark = databaseHelper.update(TABLE_NAME, values, CODE + " = ? AND "
                    + USERID + " = ?",
                    new String[]{String.valueOf(peopleOrder.getCode()),
                            ErpUserConfig.getInstance().getUserCode()});
            System.out.println(iMark);
        }
    }
}
