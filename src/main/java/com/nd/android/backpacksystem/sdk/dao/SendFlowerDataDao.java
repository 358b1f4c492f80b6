/*
 * Keeps a local table of flower records between pairs of user ids in step with incoming data,
 * merging repeats and tracking read state, and serves paged queries over it. Callers reach it
 * through a lazily created singleton, and every read or write goes through SendFlowerDbHelper's
 * DAO. The public batch methods open an ORMLite transaction on the helper's connection source and
 * run their per-row work inside it, so an exception from any row rolls back the whole batch.
 * insertOrUpdateList feeds each row to insertOrUpdateOne, which picks insert, delete-and-reinsert
 * or raw UPDATE from the row's status and failed flag, using insertOne, deleteOne and
 * hasRebateData as shared steps.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SendFlowerDataDao {
    /**
     * Set once by getInstance; the class holds no other state, so every instance method depends
     * only on the helper's current DAO.
     */
    private static SendFlowerDataDao sInstance;

    /**
     * Amount levels used by getRebateFlowerData: 0 keeps rows with amount 1, 1 keeps amounts 2 to
     * 10, 2 keeps 11 and above.
     */
    public static final int ONE_LEVEL = 0;
    public static final int SECOND_LEVEL = 1;
    public static final int THIRD_LEVEL = 2;

    /**
     * Source retention means the annotation is gone after compiling; it only marks amountLevel for
     * tooling, and any int is still accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendFlowerLevel {
    }

    private SendFlowerDataDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取DAO实例：单例模式
     */
    public static SendFlowerDataDao getInstance() {
        if (null == sInstance) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (SendFlowerDataDao.class) {
                if (null == sInstance) {
                    sInstance = new SendFlowerDataDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 插入单条送花数据
     *
     * @param data 送花数据
     * @return 插入数据条数
     * @throws SQLException
     */
    private int insertOne(SendFlowerData data) throws SQLException {
        // ORMLite's create returns the number of rows inserted, normally 1.
        return SendFlowerDbHelper.getInstance().getDao()
                .create(data);
    }

    /**
     * 删除单条送花数据
     *
     * @param data 送花数据
     * @throws SQLException
     * @return 删除条数
     */
    private int deleteOne(SendFlowerData data) throws SQLException {
        // ORMLite deletes by the object's id, so the argument must be a row read back from the
        // table; every caller here passes query results.
        return SendFlowerDbHelper.getInstance().getDao()
                .delete(data);
    }

    /**
     * 查询对方发来的、时间不早于该数据的非返花数据
     *
     * @param data 底层数据
     * @return 存在则返回最早的一条，否则返回 null
     * @throws SQLException
     */
    private SendFlowerData hasRebateData(SendFlowerData data) throws SQLException {
        // Looks at the reverse direction (sender and receiver swapped), non-failed rows that are
        // not unread rebates (status other than -1), at or after data's time, earliest first.
        // Example: for data from A to B at time 100, a row from B to A with status 1 at 150 is
        // returned, one at 90 is not.
        return SendFlowerDbHelper.getInstance().getDao().queryBuilder().orderBy("last_time", true)
                .where().eq("fuid", data.getToUid())
                .and().eq("tuid", data.getFromUid())
                .and().eq("failed", 0)
                .and().ne("status", -1)
                .and().ge("last_time", data.getLastTime())
                .queryForFirst();
    }

    /**
     * 插入或者更新数据
     * （1）送花（status=1）：存在对方的返花数据时，以已读状态保存并删除返花数据；否则与已有送花数据合并或直接保存；
     * （2）返花（status=-1）：存在对方未读的送花数据时将其更改为已读 (status=0)；否则与已有返花数据合并或直接保存；
     * （3）已读（status=0）：将对方相关数据更改为已读后保存；失败的返花数据按未读返花重新处理
     *
     * @param data 底层数据
     * @throws SQLException
     */
    private void insertOrUpdateOne(final SendFlowerData data) throws SQLException {
        // Null rows are skipped quietly, so one null entry does not abort the surrounding
        // transaction.
        if (null == data) {
            return;
        }

        int failed = data.getFailed();
        int status = data.getStatus();
        // Only non-failed rows with non-zero status take the merge path below; failed rows and
        // status-0 rows go to the else branch further down.
        if (0 == failed && 0 != status) {// 不允许插入失败的数据和已读返花
            // Any other non-zero status, including -1, is handled by the rebate branch.
            if (1 == status) {// 送花处理
                // 从本地数据库查询符合条件的返花数据（status = -1）可能存在多条记录
                List<SendFlowerData> rebateFlowerDataList = SendFlowerDbHelper.getInstance().getDao().queryBuilder()
                        .where().eq("fuid", data.getToUid())
                        .and().eq("tuid", data.getFromUid())
                        .and().eq("failed", 0)
                        .and().eq("status", -1)
                        .and().le("last_time", data.getLastTime())
                        .query();
                // The list holds the other side's unread rebates at or before data's time; when
                // empty, data is merged with this direction's own send rows.
                if (null == rebateFlowerDataList || rebateFlowerDataList.isEmpty()) {// 不存在返花数据
                    // 从本地数据库查询同一个送花对象的送花数据，先按唯一键（fuid + tuid + status + failed）聚合,
                    // 可能存在多条数据
                    List<SendFlowerData> sendFlowerDataList = SendFlowerDbHelper.getInstance().getDao()
                            .queryBuilder().where()
                            .eq("fuid", data.getFromUid())
                            .and().eq("tuid", data.getToUid())
                            .and().eq("failed", 0)
                            .and().eq("status", 1)
                            .query();
                    if (null != sendFlowerDataList && !sendFlowerDataList.isEmpty()) {
                        // Exactly one existing row: it is updated in place. Example: local amount
                        // 3 at time 200 and incoming amount 2 at time 150 give amount 5, and
                        // last_time stays 200 because 200 - 150 > 0.
                        if (1 == sendFlowerDataList.size()) {// 一条记录，更新送花数和送花时间即可
                            SendFlowerData sendFlowerData = sendFlowerDataList.get(0);
                            int totalAmount = sendFlowerData.getMount() + data.getMount();
                            long lastTime = data.getLastTime();
                            if (0 < (sendFlowerData.getLastTime() - data.getLastTime())) {// 本地的送花时间大于接收到的送花时间，则取本地的送花时间
                                lastTime = sendFlowerData.getLastTime();
                            }
                            // 更新送花数和送花时间
                            String sql = "UPDATE t_flower_data SET amount=" + totalAmount + ",last_time="
                                    + lastTime + " WHERE fuid=?"
                                    + " and tuid=?"
                                    + " and failed=" + sendFlowerData.getFailed()
                                    + " and status=" + sendFlowerData.getStatus()
                                    + " and last_time=" + sendFlowerData.getLastTime();
                            // The WHERE clause repeats the row's old status, failed and last_time,
                            // so only the row that was read is changed; the two uids go in as bind
                            // arguments.
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql,
                                    sendFlowerData.getFromUid(), sendFlowerData.getToUid());
                        } else {// 多条记录，先删除然后重新插入
                            // With several rows, all are deleted and only data is inserted with
                            // its own amount; the deleted rows' amounts are not added to it.
                            for (SendFlowerData listData : sendFlowerDataList) {
                                if (null != listData) {
                                    deleteOne(listData);
                                }
                            }

                            // 重新插入数据
                            insertOne(data);
                        }
                    } else {
                        insertOne(data);
                    }
                } else {// 存在返花数据：以已读状态保存送花数据，并删除返花数据
                    // This mutates the caller's object; it is inserted as read before the matched
                    // rebate rows are deleted, all inside the caller's transaction.
                    data.setStatus(0);
                    insertOne(data);
                    for (SendFlowerData listRebateData : rebateFlowerDataList) {
                        if (null != listRebateData) {
                            deleteOne(listRebateData);
                        }
                    }
                }
            } else {// 返花处理
                // A hit means the other side already has a send or read row at or after this
                // rebate; only a status-1 hit is changed, and in that case data itself is never
                // stored.
                SendFlowerData flowerData = hasRebateData(data);
                if (null == flowerData) {// 不存在对方的后续数据
                    // 从本地数据库查询同一个对象的返花数据，可能存在多条数据
                    List<SendFlowerData> sendFlowerDataList = SendFlowerDbHelper.getInstance().getDao().queryBuilder()
                            .where().eq("fuid", data.getFromUid())
                            .and().eq("tuid", data.getToUid())
                            .and().eq("failed", 0)
                            .and().eq("status", -1)
                            .and().le("last_time", data.getLastTime())
                            .query();
                    if (null == sendFlowerDataList || sendFlowerDataList.isEmpty()) {
                        // No earlier row, so check for a later unread rebate in the same
                        // direction.
                        SendFlowerData sendFlowerData = SendFlowerDbHelper.getInstance().getDao().queryBuilder()
                                .where().eq("fuid", data.getFromUid())
                                .and().eq("tuid", data.getToUid())
                                .and().eq("failed", 0)
                                .and().eq("status", -1)
                                .and().ge("last_time", data.getLastTime())
                                .queryForFirst();
                        // Nothing to merge with: a non-zero rebate total replaces the amount
                        // before insert. Example: amount 2 with total 7 is stored as 7.
                        if (null == sendFlowerData) {
                            if (0 != data.getRebateTotalAmount()) {
                                data.setMount(data.getRebateTotalAmount());
                            }
                            insertOne(data);
                        } else if (0 == data.getRebateTotalAmount()) {
                            data.setMount(data.getMount() + sendFlowerData.getMount());
                            data.setLastTime(sendFlowerData.getLastTime());
                            deleteOne(sendFlowerData);
                            insertOne(data);
                        }
                    } else { // 存在数据
                        // With no total, every earlier row is summed into data and deleted.
                        // Example: data 1 plus rows 2 and 3 gives one row of 6.
                        if (0 == data.getRebateTotalAmount()) {// 返花总数为零
                            int totalAmount = data.getMount();
                            for (SendFlowerData sendFlowerData : sendFlowerDataList) {
                                totalAmount += sendFlowerData.getMount();
                                deleteOne(sendFlowerData);
                            }

                            // 重新插入数据
                            data.setMount(totalAmount);
                            insertOne(data);
                        } else if (1 == sendFlowerDataList.size()){// 一条数据
                            SendFlowerData tempData = sendFlowerDataList.get(0);
                            // 更新返花时间和总数
                            String sql = "UPDATE t_flower_data SET amount=" + data.getRebateTotalAmount()
                                    + ",last_time=" + data.getLastTime()
                                    + " WHERE fuid=?"
                                    + " and tuid=?"
                                    + " and failed=" + tempData.getFailed()
                                    + " and status=" + tempData.getStatus()
                                    + " and last_time=" + tempData.getLastTime();
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql,
                                    tempData.getFromUid(), tempData.getToUid());
                        } else {// 返花数据有多条
                            // Several earlier rows with a non-zero total: all are deleted and data
                            // is inserted with its own amount, not the total.
                            for (SendFlowerData listData : sendFlowerDataList) {
                                if (null != listData) {
                                    deleteOne(listData);
                                }
                            }
                            // 重新插入数据
                            insertOne(data);
                        }
                    }
                } else {
                    // A status-0 hit leaves the table unchanged; only a status-1 hit is marked
                    // read.
                    if (1 == flowerData.getStatus()) {// 存在对方的送花数据
                        // 将该数据的状态更改为已读
                        String sql = "UPDATE t_flower_data SET status=" + 0 + " WHERE fuid=?"
                                + " and tuid=?"
                                + " and failed=" + flowerData.getFailed()
                                + " and status=" + flowerData.getStatus()
                                + " and last_time=" + flowerData.getLastTime();
                        SendFlowerDbHelper.getInstance().getDao().updateRaw(sql,
                                flowerData.getFromUid(), flowerData.getToUid());
                    }
                }
            }
        } else {
            // Reached when failed is non-zero or status is 0; a status-0 row is handled here even
            // if it is also failed.
            if (0 == status) {// 已读数据
                // 将对方发来的、时间不晚于该数据的所有未读数据更改为已读，包括历史记录
                List<SendFlowerData> unReadRebateFlowerDataList = SendFlowerDbHelper.getInstance().getDao()
                        .queryBuilder().where().eq("fuid", data.getToUid())
                        .and().eq("tuid", data.getFromUid())
                        .and().eq("failed", 0)
                        .and().ne("status", 0)
                        .and().le("last_time", data.getLastTime())
                        .query();
                // Each matching row is updated by its full key of uids, failed, status and
                // last_time, since rows are not addressed by id here.
                if (null != unReadRebateFlowerDataList && !unReadRebateFlowerDataList.isEmpty()) {
                    for (final SendFlowerData rebateFlowerData : unReadRebateFlowerDataList) {
                        if (null != rebateFlowerData) {
                            // 将状态更改为已读
                            String sql = "UPDATE t_flower_data SET status=" + 0 + " WHERE fuid=?"
                                    + " and tuid=?"
                                    + " and failed=" + rebateFlowerData.getFailed()
                                    + " and status=" + rebateFlowerData.getStatus()
                                    + " and last_time=" + rebateFlowerData.getLastTime();
                            // The status of each row is compared as read, so the update hits the
                            // exact row from the query even if others share the uids.
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql,
                                    rebateFlowerData.getFromUid(), rebateFlowerData.getToUid());
                        }
                    }
                }
                // 直接插入一条数据
                insertOne(data);
            }

            // The recursive call sees failed 0 and status -1, so it takes the rebate branch once
            // and does not recurse again. Failed rows that do not match this test and are not
            // status 0 are dropped. A failed row with status 0 has already been inserted as-is
            // above before this runs.
            if (1 == failed && 0 < data.getRebateTotalAmount()) {// 失败的返花数据:按未读返花重新处理
                data.setFailed(0);
                data.setStatus(-1);// 未读的返花
                insertOrUpdateOne(data);
            }
        }
    }

    /**
     * 批量插入或更新数据，在事务中逐条处理
     *
     * @param list 底层数据列表
     * @throws SQLException
     */
    public void insertOrUpdateList(final List<SendFlowerData> list) throws SQLException {

        // Null or empty input returns before any transaction is opened.
        if (null == list || list.isEmpty()) {
            return;
        }

        // 开启事务进行处理
        new TransactionManager(SendFlowerDbHelper.getInstance().getConnectionSource()).callInTransaction(new Callable<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call() throws Exception {
                // Rows are handled in list order, and later rows see what earlier ones wrote, so
                // merging results depend on that order.
                for (final SendFlowerData data : list) {
                    insertOrUpdateOne(data);
                }
                return true;
            }
        });
    }

    /**
     * 获取收花返花数据：按照时间由近到远排列
     *
     * @param receiveUid  接收者ID
     * @param pageIndex   偏移量
     * @param pageSize    分页大小
     * @param amountLevel 返花数量的等级：0~2，其他值不按数量过滤
     * @return 返花数据列表
     * @throws SQLException
     */
    public List<SendFlowerData> getRebateFlowerData(String receiveUid, long pageIndex, long pageSize, @SendFlowerLevel int amountLevel)
            throws SQLException {
        // The column order here must match the indexes 0 to 6 read back in mapRow.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ").append("fuid").append(",").append("tuid")
                .append(",").append("amount").append(",").append("last_time")
                .append(",").append("status").append(",").append("failed")
                .append(",").append("birth")
                .append(" from ").append("t_flower_data")
                .append(" where ").append("tuid").append(" = ?")
                .append(" and ").append("failed").append("=0")
                .append(" and ").append("status").append("=-1");
        // Any level other than 0, 1 or 2 adds no amount filter, so all unread rebates for the
        // receiver are returned.
        if (ONE_LEVEL == amountLevel) {
            stringBuilder.append(" and ").append("amount").append(" = 1");
        } else if (SECOND_LEVEL == amountLevel) {
            stringBuilder.append(" and ").append("amount").append(" between 2 and 10");
        } else if (THIRD_LEVEL == amountLevel) {
            stringBuilder.append(" and ").append("amount").append(" >= 11");
        }
        // pageIndex is used as a row offset, not a page number. Example: pageIndex 20 and pageSize
        // 10 return the 21st to 30th rows, newest first.
        stringBuilder.append(" order by ").append("last_time").append(" desc ")
                .append(" limit ").append(pageSize).append(" offset ").append(pageIndex);

        // 将查询结果转换为列表
        List<SendFlowerData> desDataList = new ArrayList<>();
        // receiveUid is bound to the single ? placeholder in the query.
        GenericRawResults<SendFlowerData> sourceDataList = SendFlowerDbHelper.getInstance().getDao()
                .queryRaw(stringBuilder.toString(), new RawRowMapper<SendFlowerData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public SendFlowerData mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                        SendFlowerData data = new SendFlowerData();
                        data.setFromUid(resultColumns[0]);
                        data.setToUid(resultColumns[1]);
                        // Every numeric column is parsed from its string form, so a null amount,
                        // time, status or failed value would make parsing throw.
                        data.setMount(Integer.parseInt(resultColumns[2]));
                        data.setLastTime(Long.parseLong(resultColumns[3]));
                        data.setStatus(Integer.parseInt(resultColumns[4]));
                        data.setFailed(Integer.parseInt(resultColumns[5]));
                        data.setBirth(resultColumns[6]);
                        return data;
                    }
                }, receiveUid);

        // Iterating the raw results copies every row into a plain list for the caller.
        for (SendFlowerData sourceData : sourceDataList) {
            desDataList.add(sourceData);
        }

        return desDataList;
    }

    /**
     * 更新返花状态：将返花更改为已读状态
     *
     * @param flowerPostDataList 已读接口提交的数据
     * @throws SQLException
     */
    public void updateRebateStatus(List<SendFlowerPostData> flowerPostDataList) throws SQLException {
        // Null or empty input returns before any transaction is opened.
        if (null == flowerPostDataList || flowerPostDataList.isEmpty()) {
            return;
        }
        // 先放到列表，再通过事务进行处理
        final List<SendFlowerPostData.SendFlowerPostDataItem> itemList = new ArrayList<>();
        // Items from all posts are gathered first; posts with null or empty item lists add
        // nothing.
        for (SendFlowerPostData postData : flowerPostDataList) {
            List<SendFlowerPostData.SendFlowerPostDataItem> items = postData.getItems();
            if (null != items && !items.isEmpty()) {
                itemList.addAll(items);
            }
        }
        // 开启事务进行处理
        new TransactionManager(SendFlowerDbHelper.getInstance().getConnectionSource()).callInTransaction(new Callable<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call() throws Exception {
                for (SendFlowerPostData.SendFlowerPostDataItem item : itemList) {
                    if (null != item) {
                        // A fresh builder is made per item, so each update carries only that
                        // item's sender condition.
                        UpdateBuilder<SendFlowerData, Integer> updateBuilder = SendFlowerDbHelper.getInstance()
                                .getDao().updateBuilder();
                        updateBuilder.updateColumnValue("status", 0);
                        // Every unread rebate from the item's sender to the current user is marked
                        // read, whatever its time.
                        updateBuilder.where().eq("fuid", item.getUid())
                                .and().eq("tuid", GlobalSetting.getCurrentUserUid())
                                .and().eq("status", -1);
                        updateBuilder.update();
                    }
                }

                return true;
            }
        });

    }

    /**
     * 清空该用户和他人相关的送花数据
     *
     * @param userUid 用户ID
     * @throws SQLException
     */
    public void deleteOneUserFlowerData(String userUid) throws SQLException {
        DeleteBuilder<SendFlowerData, Integer> deleteBuilder = SendFlowerDbHelper.getInstance()
                .getDao().deleteBuilder();
        // Removes rows where the user is either the sender or the receiver.
        deleteBuilder.where()
                .eq("fuid", userUid)
                .or().eq("tuid", userUid);
        deleteBuilder.delete();
    }

    /**
     * 回退返花差异数据，将服务器未同步的返花数据置为未读标志
     *
     * @param sourceData 未同步的数据
     * @throws SQLException
     */
    public void revertRebateData(SendFlowerPostData sourceData) throws SQLException {
        // Null data, null items or an empty item list all return without opening a transaction.
        if (null == sourceData || null == sourceData.getItems() || sourceData.getItems().isEmpty()) {
            return;
        }

        final List<SendFlowerPostData.SendFlowerPostDataItem> itemList = sourceData.getItems();
        // 开启事务进行处理
        new TransactionManager(SendFlowerDbHelper.getInstance().getConnectionSource()).callInTransaction(new Callable<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call() throws Exception {
                for (SendFlowerPostData.SendFlowerPostDataItem item : itemList) {
                    if (null != item) {
                        UpdateBuilder<SendFlowerData, Integer> updateBuilder = SendFlowerDbHelper.getInstance()
                                .getDao().updateBuilder();
                        updateBuilder.updateColumnValue("status", -1);
                        // Unlike updateRebateStatus, the match also needs an exact last_time, so
                        // only the read row with the item's time goes back to unread. Example: an
                        // item with time 500 reverts the row at 500 but leaves one at 400 read.
                        updateBuilder.where().eq("fuid", item.getUid())
                                .and().eq("tuid", GlobalSetting.getCurrentUserUid())
                                .and().eq("status", 0)
                                .and().eq("last_time", item.getLastTime());
                        updateBuilder.update();
                    }
                }

                return true;
            }
        });
    }

    /**
     * 修改数据库中的出生日期
     *
     * @param data 送花信息
     * @return 修改的条数
     * @throws SQLException
     */
    public int updateBirth(SendFlowerData data) throws SQLException {
        // last_time is not in the WHERE clause, so every row for the pair with that status and
        // failed flag gets the birth value, and the returned count can exceed one.
        String sql = "UPDATE t_flower_data SET birth= ? "
                + " WHERE fuid=?"
                + " and tuid=?"
                + " and status=" + data.getStatus()
                + " and failed=" + data.getFailed();
        return SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, data.getBirth(),
                data.getFromUid(), data.getToUid());
    }
}
