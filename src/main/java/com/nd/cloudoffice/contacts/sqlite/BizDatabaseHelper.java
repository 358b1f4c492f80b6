/*
 * Keeps a local SQLite store for a contacts module: a search-history table capped at eight words,
 * and five contact tables of identical layout picked by an integer type. One shared helper is
 * reached through getInstance. Each public data method is synchronized and follows the same steps:
 * open the database into the shared database field, poll in waitForDbUnlock until no lock is held,
 * do the work, then close through closeDB in a finally block, so the next call always opens a new
 * handle. Most failures are caught and returned as false or null instead of being thrown.
 */
package com.nd.cloudoffice.contacts.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.crm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:业务数据库管理类
 * </p>
 */
public class BizDatabaseHelper extends SQLiteOpenHelper {
    // 静态引用
    private static BizDatabaseHelper instance;
    // 数据库实例
    private SQLiteDatabase database;

    /**
     * Shared by every read and write of text dates. Its fixed-width, largest-unit-first layout
     * makes string order equal time order, which the search history's order by create_time relies
     * on.
     */
    public static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    // 表: 搜索词记录表
    private final String createTableSql = "create table if not exists cloudcontacts_search(search_word text,create_time text)";

    /**
     * 构造器
     *
     * @param context
     * @param mDatabasePath
     * @param mDatabaseName
     */
    public BizDatabaseHelper(Context context, String mDatabasePath,
                             String mDatabaseName) {
        // The file name is the given name plus ".db", and only that name reaches the superclass.
        // Version 17 decides whether the framework calls onCreate or onUpgrade.
        super(context, mDatabaseName + ".db", null, 17);
    }

    /**
     * 获取BizDatabaseHelper实例
     *
     * @param mContext
     */
    public static BizDatabaseHelper getInstance(Context mContext) {
        // Created lazily on the first call. Later calls return the same helper and ignore their
        // context argument.
        if (instance == null) {
            instance = new BizDatabaseHelper(mContext,
                    SysContext.mDatabasePath,
                    SysContext.mDatabaseName);
        }
        return instance;
    }

    /*
     * 数据库首次创建时执行，在此建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, inside the framework's first open. It builds the search table and then the
        // five contact tables, types 1 to 5.
        database = db;
        db.execSQL(createTableSql);
        db.execSQL(buildCreateSql(1));
        db.execSQL(buildCreateSql(2));
        db.execSQL(buildCreateSql(3));
        db.execSQL(buildCreateSql(4));
        // Type 5 falls to the else branch of buildCreateSql and yields contacts_all.
        db.execSQL(buildCreateSql(5));
    }

    /*
     * 数据库版本更新时执行
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        database = db;
        // On a version change only the search table is ensured. "if not exists" lets this run
        // without error where the table is already present. The contact tables are left as they
        // are.
        db.execSQL(createTableSql);
    }

    /**
     * 根据类型创建通讯录数据表
     *
     * @param type 通讯录类型
     * @return 创建sql
     */
    private String buildCreateSql(int type) {
        // Mapping: 1 response, 2 join, 3 attention, 4 subordinate, and any other value, including
        // 0 or negatives, contacts_all. queryAllIds, insertBatch and updateBatch repeat the same
        // mapping, so changing one means changing all four.
        String tabName = "";
        if (type == 1) {
            tabName = "contacts_response";
        } else if (type == 2) {
            tabName = "contacts_join";
        } else if (type == 3) {
            tabName = "contacts_attention";
        } else if (type == 4) {
            tabName = "contacts_subordinate";
        } else {
            tabName = "contacts_all";
        }
        // These 35 columns must stay in the same order as the positional parameters bound in
        // insertBatch and updateBatch. There is no "if not exists", so creating an existing table
        // would throw.
        final String createAllTableSql = "create table "
                + tabName
                + "(linkId integer,lowner integer,sownerName text,slinkName text,customId integer,scustName text,comId integer,iroleId integer,sfixPhoneList text,smobPhoneList text,sdept text,spost text,semail text,satPost integer,sqq text,sinterest text,shomeAddr text,lprovCode integer,sprovName text,bussFlag integer,lpostalCode integer,isex integer,custDel integer,udpType integer,homeLng double,homeLat double,sremark text,lcreater integer,lupdater integer,lfollower integer,atteId integer,dbirthday text,dcreateTime text,dupdateTime text,dcommTime text)";
        return createAllTableSql;
    }

    /**
     * 等待数据库锁
     */
    private void waitForDbUnlock() {
        // Polls every 10 ms while another thread or the calling thread holds a lock. The batch
        // methods call it before beginTransaction, because once this thread holds the transaction
        // the loop condition would stay true.
        while (database.isDbLockedByOtherThreads()
                || database.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps waiting.
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入搜索词
     *
     * @param searchWord
     * @return 是否成功
     */
    public synchronized boolean insertSearchWord(String searchWord) {
        // Reads the history newest first. A known word only has its time refreshed, which moves it
        // to the top. A new word is inserted after the oldest entry is dropped once eight exist.
        // Example: eight stored words plus new word "x" leaves eight words with "x" newest.
        try {
            List<String> searchWords = querySearchWords();
            if (Utils.notEmpty(searchWords) && searchWords.contains(searchWord)) {
                return updateWordCreateTime(searchWord);
            } else {
                // The list is null when the table is empty, hence the notEmpty guard. Its last
                // element is the oldest, because querySearchWords sorts descending.
                if (Utils.notEmpty(searchWords) && searchWords.size() == 8) {
                    deleteSearchWord(searchWords.get(searchWords.size() - 1));
                }
                // Reopened here because querySearchWords and deleteSearchWord each closed the
                // connection in their finally blocks.
                database = getWritableDatabase();
                waitForDbUnlock();
                ContentValues cv = new ContentValues();
                cv.put("search_word", searchWord);
                cv.put("create_time", format.format(new Date()));
                // "search_word" is the null-column hack passed to insert.
                database.insert("cloudcontacts_search", "search_word", cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 查询查询历史
     *
     * @return 返回搜索词集合
     */
    public synchronized List<String> querySearchWords() {
        // Stays null when the table has no rows, so callers receive null rather than an empty
        // list.
        List<String> searchWords = null;
        Cursor cursor;
        try {
            database = getReadableDatabase();
            waitForDbUnlock();
            // Descending order puts the newest word at index 0.
            cursor = database.rawQuery("select * from cloudcontacts_search order by create_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                searchWords = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    searchWords.add(cursor.getString(cursor.getColumnIndex("search_word")));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return searchWords;
    }

    /**
     * 删除搜索词
     *
     * @param searchWord
     * @return 是否成功
     */
    public synchronized boolean deleteSearchWord(String searchWord) {
        try {
            database = getWritableDatabase();
            waitForDbUnlock();
            // The word is bound as an argument. Every row holding exactly that word is removed.
            database.delete("cloudcontacts_search", "search_word=?",
                    new String[]{
                            searchWord
                    });
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 删除全部搜索词
     *
     * @return 是否成功
     */
    public synchronized boolean deleteAllSearchWord() {

        try {
            database = getWritableDatabase();
            waitForDbUnlock();
            // An empty where clause adds no WHERE to the delete, so all rows go.
            database.delete("cloudcontacts_search", "", null);
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 更新创建时间
     *
     * @param searchWord
     * @return 是否成功
     */
    public synchronized boolean updateWordCreateTime(String searchWord) {
        try {
            database = getWritableDatabase();
            waitForDbUnlock();
            ContentValues values = new ContentValues();
            values.put("create_time", format.format(new Date()));
            // Only create_time changes, which moves the word to the top of the descending history.
            database.update("cloudcontacts_search", values, "search_word=?", new String[]{searchWord});
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // The null check makes repeated calls harmless. Resetting the field makes the next method
        // fetch a new handle.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * 得到指定联系ID集合
     *
     * @param type 通讯录类型
     * @return 联系ID集合
     */
    public synchronized List<String> queryAllIds(int type) {
        // Returns the linkIds as decimal strings, e.g. 42 becomes "42". The result is null when
        // the table is empty or the read fails.
        List<String> linkIds = null;
        Cursor cursor;
        try {
            database = getReadableDatabase();
            waitForDbUnlock();
            String tabName = "";
            if (type == 1) {
                tabName = "contacts_response";
            } else if (type == 2) {
                tabName = "contacts_join";
            } else if (type == 3) {
                tabName = "contacts_attention";
            } else if (type == 4) {
                tabName = "contacts_subordinate";
            } else {
                tabName = "contacts_all";
            }
            cursor = database.rawQuery("select linkId from " + tabName, null);
            if (cursor != null && cursor.getCount() > 0) {
                linkIds = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    linkIds.add(cursor.getInt(cursor
                            .getColumnIndex("linkId")) + "");
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return linkIds;
    }

    /**
     * 批量插入通讯录数据
     *
     * @param acList 联系人集合
     * @param type   通讯录类型
     * @return 是否成功
     */
    public synchronized boolean insertBatch(List<ContactsEntity> acList, int type) {
        // All entities go in one transaction through a single compiled statement that is reused
        // per entity. If any execute throws, the catch ends the transaction without marking it
        // successful, so none of the batch's rows are kept.
        SQLiteStatement stmt = null;
        try {
            database = getWritableDatabase();
            waitForDbUnlock();
            String tabName;
            if (type == 1) {
                tabName = "contacts_response";
            } else if (type == 2) {
                tabName = "contacts_join";
            } else if (type == 3) {
                tabName = "contacts_attention";
            } else if (type == 4) {
                tabName = "contacts_subordinate";
            } else {
                tabName = "contacts_all";
            }
            String sql = "INSERT INTO " + tabName
                    + "(linkId,lowner,sownerName,slinkName,customId,scustName,comId,iroleId,sfixPhoneList,smobPhoneList,sdept,spost,semail,satPost,sqq,sinterest,shomeAddr,lprovCode,sprovName,bussFlag,lpostalCode,isex,custDel,udpType,homeLng,homeLat,sremark,lcreater,lupdater,lfollower,atteId,dbirthday,dcreateTime,dupdateTime,dcommTime"
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            database.beginTransaction();
            stmt = database.compileStatement(sql);
            for (ContactsEntity ac : acList) {
                stmt.bindLong(1, ac.getLinkId());
                stmt.bindLong(2, ac.getLowner());
                // SQLiteStatement.bindString throws IllegalArgumentException on null. A single
                // null text field therefore fails and rolls back the whole batch.
                stmt.bindString(3, ac.getSownerName());
                stmt.bindString(4, ac.getSlinkName());
                stmt.bindLong(5, ac.getCustomId());
                stmt.bindString(6, ac.getScustName());
                stmt.bindLong(7, ac.getComId());
                stmt.bindLong(8, ac.getIroleId());
                // The phone lists are stored as their toString text.
                stmt.bindString(9, ac.getSfixPhoneList().toString());
                stmt.bindString(10, ac.getSmobPhoneList().toString());
                stmt.bindString(11, ac.getSdept());
                stmt.bindString(12, ac.getSpost());
                stmt.bindString(13, ac.getSemail());
                stmt.bindLong(14, ac.getSatPost());
                stmt.bindString(15, ac.getSqq());
                stmt.bindString(16, ac.getSinterest());
                stmt.bindString(17, ac.getShomeAddr());
                stmt.bindLong(18, ac.getLprovCode());
                stmt.bindString(19, ac.getSprovName());
                stmt.bindLong(20, ac.getBussFlag());
                stmt.bindLong(21, ac.getLpostalCode());
                stmt.bindLong(22, ac.getIsex());
                stmt.bindLong(23, ac.getCustDel());
                stmt.bindLong(24, ac.getUdpType());
                stmt.bindDouble(25, ac.getHomeLng());
                stmt.bindDouble(26, ac.getHomeLat());
                stmt.bindString(27, ac.getSremark());
                stmt.bindLong(28, ac.getLcreater());
                stmt.bindLong(29, ac.getLupdater());
                stmt.bindLong(30, ac.getLfollower());
                stmt.bindLong(31, ac.getAtteId());
                // A null date makes format throw. That is caught here and leaves the remaining
                // date parameters unbound, which stores them as NULL. Example: a null dcreateTime
                // keeps dbirthday but stores NULL in dcreateTime, dupdateTime and dcommTime.
                try {
                    stmt.bindString(32, format.format(ac.getDbirthday()));
                    stmt.bindString(33, format.format(ac.getDcreateTime()));
                    stmt.bindString(34, format.format(ac.getDupdateTime()));
                    stmt.bindString(35, format.format(ac.getDcommTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stmt.execute();
                // Clearing is needed so that date parameters skipped by the inner catch are not
                // filled with the previous entity's values.
                stmt.clearBindings();
            }
            // Marking success before endTransaction is what commits the batch.
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back every row executed so far.
            database.endTransaction();
            e.printStackTrace();
            return false;
        } finally {
            // The statement is closed before the database it belongs to.
            if (stmt != null) {
                stmt.close();
            }
            closeDB();
        }
        return true;
    }

    /**
     * 批量更新通讯录数据
     *
     * @param acList 联系人集合
     * @param type   通讯录类型
     * @return 是否成功
     */
    public synchronized boolean updateBatch(List<ContactsEntity> acList, int type) {
        // Uses the same 35 bindings as insertBatch plus a 36th for the WHERE clause. Rows are
        // matched by linkId, so an entity whose linkId is absent from the table changes nothing
        // and is not inserted.
        SQLiteStatement stmt = null;
        try {
            database = getWritableDatabase();
            String tabName = "";
            if (type == 1) {
                tabName = "contacts_response";
            } else if (type == 2) {
                tabName = "contacts_join";
            } else if (type == 3) {
                tabName = "contacts_attention";
            } else if (type == 4) {
                tabName = "contacts_subordinate";
            } else {
                tabName = "contacts_all";
            }
            // Still runs before beginTransaction, for the reason given in waitForDbUnlock.
            waitForDbUnlock();
            String sql = "Update " + tabName
                    + " Set linkId=?,lowner=?,sownerName=?,slinkName=?,customId=?,scustName=?,comId=?,iroleId=?,sfixPhoneList=?,smobPhoneList=?,sdept=?,spost=?,semail=?,satPost=?,sqq=?,sinterest=?,shomeAddr=?,lprovCode=?,sprovName=?,bussFlag=?,lpostalCode=?,isex=?,custDel=?,udpType=?,homeLng=?,homeLat=?,sremark=?,lcreater=?,lupdater=?,lfollower=?,atteId=?,dbirthday=?,dcreateTime=?,dupdateTime=?,dcommTime=?"
                    + " Where linkId = ?";
            database.beginTransaction();
            stmt = database.compileStatement(sql);
            for (ContactsEntity ac : acList) {
                stmt.bindLong(1, ac.getLinkId());
                stmt.bindLong(2, ac.getLowner());
                stmt.bindString(3, ac.getSownerName());
                stmt.bindString(4, ac.getSlinkName());
                stmt.bindLong(5, ac.getCustomId());
                stmt.bindString(6, ac.getScustName());
                stmt.bindLong(7, ac.getComId());
                stmt.bindLong(8, ac.getIroleId());
                stmt.bindString(9, ac.getSfixPhoneList().toString());
                stmt.bindString(10, ac.getSmobPhoneList().toString());
                stmt.bindString(11, ac.getSdept());
                stmt.bindString(12, ac.getSpost());
                stmt.bindString(13, ac.getSemail());
                stmt.bindLong(14, ac.getSatPost());
                stmt.bindString(15, ac.getSqq());
                stmt.bindString(16, ac.getSinterest());
                stmt.bindString(17, ac.getShomeAddr());
                stmt.bindLong(18, ac.getLprovCode());
                stmt.bindString(19, ac.getSprovName());
                stmt.bindLong(20, ac.getBussFlag());
                stmt.bindLong(21, ac.getLpostalCode());
                stmt.bindLong(22, ac.getIsex());
                stmt.bindLong(23, ac.getCustDel());
                stmt.bindLong(24, ac.getUdpType());
                stmt.bindDouble(25, ac.getHomeLng());
                stmt.bindDouble(26, ac.getHomeLat());
                stmt.bindString(27, ac.getSremark());
                stmt.bindLong(28, ac.getLcreater());
                stmt.bindLong(29, ac.getLupdater());
                stmt.bindLong(30, ac.getLfollower());
                stmt.bindLong(31, ac.getAtteId());
                try {
                    stmt.bindString(32, format.format(ac.getDbirthday()));
                    stmt.bindString(33, format.format(ac.getDcreateTime()));
                    stmt.bindString(34, format.format(ac.getDupdateTime()));
                    stmt.bindString(35, format.format(ac.getDcommTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parameter 36 is the linkId in "Where linkId = ?". Parameter 1 writes the same
                // value back.
                stmt.bindLong(36, ac.getLinkId());
                stmt.execute();
                stmt.clearBindings();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            database.endTransaction();
            e.printStackTrace();
            return false;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            closeDB();
        }
        return true;
    }

    /**
     * 将逗号分隔的ID列表转换为占位符，并把各ID加入绑定参数
     *
     * @param value         逗号分隔的ID列表
     * @param selectionArgs 绑定参数集合
     * @return 占位符串
     */
    private static String buildInPlaceholders(Object value, List<String> selectionArgs) {
        // Each non-blank, trimmed item becomes one "?" and one argument, added in order. Example:
        // "3, 5,,7" returns "?,?,?" and appends "3", "5", "7". Because arguments are appended,
        // this must be called exactly where its placeholders appear in the clause being built.
        StringBuilder placeholders = new StringBuilder();
        for (String item : String.valueOf(value).split(",")) {
            String id = item.trim();
            if (id.length() == 0) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            selectionArgs.add(id);
        }
        return placeholders.toString();
    }

    /**
     * 分页查询数据
     *
     * @param params 查询条件
     */
    public synchronized List<ContactsEntity> queryAcData(Map<String, Object> params) {
        // Filter clauses and their arguments are appended in the same order. The user id is added
        // last but placed first. Page 1 reads 20 rows at offset 0. Any later page n reads 10 rows
        // at offset (n-1)*10; for example, page 3 reads 10 rows at offset 20.
        List<ContactsEntity> acList = null;
        Cursor cursor;
        try {
            database = getReadableDatabase();
            waitForDbUnlock();
            String searchSql = "";
            // 查询参数以绑定方式传入
            List<String> selectionArgs = new ArrayList<String>();
            // Bare dates are widened to whole days: the start gets " 00:00:00" and the end gets "
            // 23:59:59".
            if (params.get("mSDate") != null) {
                searchSql += " and DDate >= ?";
                selectionArgs.add(params.get("mSDate") + " 00:00:00");
            }
            if (params.get("mEDate") != null) {
                searchSql += " and DDate <= ?";
                selectionArgs.add(params.get("mEDate") + " 23:59:59");
            }
            if (params.get("sCtmIds") != null)
                searchSql += " and CtmId in ("
                        + buildInPlaceholders(params.get("sCtmIds"), selectionArgs) + ")";
            if (params.get("mReaded") != null) {
                searchSql += " and BReaded = ?";
                selectionArgs.add(String.valueOf(params.get("mReaded")));
            }
            if (params.get("mPersonIds") != null)
                searchSql += " and PersonId in ("
                        + buildInPlaceholders(params.get("mPersonIds"), selectionArgs) + ")";
            String tabName = "co_joblist";
            // Only the String "2" selects the second table; an Integer 2 does not match.
            if ("2".equals(params.get("mType"))) {
                tabName = "co_joblist_tome";
            }
            // A missing iPageIndex throws NullPointerException, and a non-number throws
            // NumberFormatException. Both are caught below, and the method returns null.
            final int currentPage = Integer.parseInt(params.get("iPageIndex")
                    .toString());
            final int pageSize = 1 == currentPage ? 20
                    : 10;
            // Inserted at index 0 because "uid=?" is the first placeholder in the SQL.
            selectionArgs.add(0, BzContacts.getUserId());
            cursor = database.rawQuery("select DISTINCT * from " + tabName
                    + " where uid=? " + searchSql
                    + " order by  DDate desc limit " + pageSize + " offset "
                    + ((currentPage - 1) * pageSize),
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            // acList stays null when no row matches.
            if (cursor != null && cursor.getCount() > 0) {
                acList = new ArrayList<ContactsEntity>();
                while (cursor.moveToNext()) {
                    ContactsEntity ac = new ContactsEntity();
                    ac.setLinkId(cursor.getInt(cursor
                            .getColumnIndex("linkId")));
                    ac.setLowner(cursor.getInt(cursor
                            .getColumnIndex("lowner")));
                    ac.setSownerName(cursor.getString(cursor
                            .getColumnIndex("sownerName")));
                    ac.setSlinkName(cursor.getString(cursor
                            .getColumnIndex("slinkName")));
                    ac.setCustomId(cursor.getInt(cursor
                            .getColumnIndex("customId")));
                    ac.setScustName(cursor.getString(cursor
                            .getColumnIndex("scustName")));
                    ac.setComId(cursor.getInt(cursor
                            .getColumnIndex("comId")));
                    ac.setIroleId(cursor.getInt(cursor
                            .getColumnIndex("iroleId")));
                    ac.setSdept(cursor.getString(cursor
                            .getColumnIndex("sdept")));
                    ac.setSpost(cursor.getString(cursor
                            .getColumnIndex("spost")));
                    ac.setSemail(cursor.getString(cursor
                            .getColumnIndex("semail")));
                    ac.setSatPost(cursor.getInt(cursor
                            .getColumnIndex("satPost")));
                    ac.setSqq(cursor.getString(cursor
                            .getColumnIndex("sqq")));
                    ac.setSinterest(cursor.getString(cursor
                            .getColumnIndex("sinterest")));
                    ac.setShomeAddr(cursor.getString(cursor
                            .getColumnIndex("shomeAddr")));
                    ac.setLprovCode(cursor.getInt(cursor
                            .getColumnIndex("lprovCode")));
                    ac.setSprovName(cursor.getString(cursor
                            .getColumnIndex("sprovName")));
                    ac.setBussFlag(cursor.getInt(cursor
                            .getColumnIndex("bussFlag")));
                    ac.setLpostalCode(cursor.getInt(cursor
                            .getColumnIndex("lpostalCode")));
                    ac.setIsex(cursor.getInt(cursor
                            .getColumnIndex("isex")));
                    ac.setCustDel(cursor.getInt(cursor
                            .getColumnIndex("custDel")));
                    ac.setUdpType(cursor.getInt(cursor
                            .getColumnIndex("udpType")));
                    ac.setHomeLng(cursor.getDouble(cursor
                            .getColumnIndex("homeLng")));
                    ac.setHomeLat(cursor.getDouble(cursor
                            .getColumnIndex("homeLat")));
                    ac.setSremark(cursor.getString(cursor
                            .getColumnIndex("sremark")));
                    ac.setLcreater(cursor.getInt(cursor
                            .getColumnIndex("lcreater")));
                    ac.setLupdater(cursor.getInt(cursor
                            .getColumnIndex("lupdater")));
                    ac.setLfollower(cursor.getInt(cursor
                            .getColumnIndex("lfollower")));
                    ac.setAtteId(cursor.getInt(cursor
                            .getColumnIndex("atteId")));
                    // A null date column makes parse throw. The remaining dates are skipped, and
                    // the entity is still added.
                    try {
                        ac.setDbirthday(format
                                .parse(cursor
                                        .getString(cursor
                                                .getColumnIndex("dbirthday"))));
                        ac.setDcreateTime(format.parse(cursor.getString(cursor
                                .getColumnIndex("dcreateTime"))));
                        ac.setDupdateTime(format.parse(cursor.getString(cursor
                                .getColumnIndex("dupdateTime"))));
                        ac.setDcommTime(format.parse(cursor.getString(cursor
                                .getColumnIndex("dcommTime"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    acList.add(ac);
                }
            }
            // Closed before the finally block closes the database.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        // Null on error or when no rows matched. Otherwise it holds at most one page of entities.
        return acList;
    }

}
