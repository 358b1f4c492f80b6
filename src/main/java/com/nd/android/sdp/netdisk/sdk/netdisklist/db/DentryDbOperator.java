/*
 * Caches net-disk directory entries in the SQLite table table_dentry and converts them to and from
 * NetDiskDentry objects. Reads go through a query and then cursorToDentry, and writes go through
 * dentryToValues and then insert or update. Both mapping methods must therefore agree on column
 * names and on the rule that inode columns are used only when an inode id is present. One shared
 * instance holds the database taken from UDataBase, and every statement runs inside
 * synchronized(database), so threads using this class are serialized on that one object. close()
 * drops the instance, so the next getInstance() builds a fresh one.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * NetDisk数据库表操作之:目录项
 * 
 */
public class DentryDbOperator {



    /**
     * Created lazily by getInstance() and reused until close() sets it back to null.
     */
    private static DentryDbOperator instance = null;

    
    /**
     * DentryDbOperator的单例对象
     * 
     * @return DentryDbOperator的单例对象
     */
    public static DentryDbOperator getInstance( ) {
        if (instance == null) {
            synchronized (DentryDbOperator.class) {
                if (instance == null) {
                    instance = new DentryDbOperator( );
                }
            }
        }
        return instance;
    }
    
    /**
     * Fetched from UDataBase once, when the instance is built. It is also the lock object for
     * every read and write below, so it must be non-null while the instance is in use.
     */
    private SQLiteDatabase database;
    
    private DentryDbOperator() {
        if (database == null) {
            
            database = UDataBase.getInstance().getDb();
        }
    }
    
    /**
     * Maps the row the cursor already points at; getList, getDentry and getDentryByPath move the
     * cursor before calling it.
     */
    private NetDiskDentry cursorToDentry( Cursor cursor ) {
        if ((cursor == null) && cursor.moveToFirst()) {
            return null;
        }
        
        NetDiskDentry dentry = new NetDiskDentry();
        // An empty or null id column leaves the field unset, because UUID.fromString would throw
        // on it. A non-empty value that is not a valid UUID still throws IllegalArgumentException.
        String strDentryId = cursor.getString(cursor.getColumnIndex("dentry_id"));
        if(!TextUtils.isEmpty(strDentryId)){
            dentry.setDentryId(UUID.fromString(strDentryId));
        }
        
        String strServiceId = cursor.getString(cursor.getColumnIndex("service_id"));
        if(!TextUtils.isEmpty(strServiceId)){
            dentry.setServiceId(UUID.fromString(strServiceId));
        }
        
        String strParentId = cursor.getString(cursor.getColumnIndex("parent_id"));
        if(!TextUtils.isEmpty(strParentId)){
            dentry.setParentId(UUID.fromString(strParentId));
        }
        
        dentry.setPath(cursor.getString(cursor.getColumnIndex("path")));
        dentry.setType(cursor.getInt(cursor.getColumnIndex("type")));
        dentry.setName(cursor.getString(cursor.getColumnIndex("name")));
        dentry.setOtherName(cursor.getString(cursor.getColumnIndex("other_name")));
        dentry.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
        dentry.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
        dentry.setHits(cursor.getInt(cursor.getColumnIndex("hits")));
        dentry.setCreateAt(cursor.getLong(cursor.getColumnIndex("create_at")));
        dentry.setUpdateAt(cursor.getLong(cursor.getColumnIndex("update_at")));
        dentry.setExpireAt(cursor.getLong(cursor.getColumnIndex("expire_at")));
        dentry.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        
        // The inode columns are read only when inode_id is non-empty, mirroring dentryToValues, so
        // an entry without an inode keeps md5, size and the other inode fields unset.
        String inodeId = cursor.getString(cursor.getColumnIndex("inode_id"));
        if(!TextUtils.isEmpty(inodeId)){
            dentry.setINodeId(UUID.fromString(inodeId));
        }
        
        if ( !TextUtils.isEmpty(inodeId) ) {
            dentry.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            dentry.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            dentry.setMIME(cursor.getString(cursor.getColumnIndex("mime")));
            dentry.setExt(cursor.getString(cursor.getColumnIndex("ext")));
            dentry.setLinks(cursor.getInt(cursor.getColumnIndex("links")));
            dentry.setIP(cursor.getString(cursor.getColumnIndex("ip")));
            dentry.setCreateAt(cursor.getLong(cursor.getColumnIndex("node_create_at")));
            
        }
        
        
        
        return dentry;
    }
    
    /**
     * A null UUID is left out instead of being stored as null. On update that column keeps its old
     * value, and on insert it gets whatever the table defines.
     */
    private ContentValues dentryToValues(NetDiskDentry dentry) {
        ContentValues cv = new ContentValues();
        if ( dentry.getDentryId() != null ) {
            cv.put("dentry_id", dentry.getDentryId().toString());
        }
        if ( dentry.getServiceId() != null ) {
            cv.put("service_id", dentry.getServiceId().toString());
        }
            
        if ( dentry.getParentId() != null ) {
            cv.put("parent_id", dentry.getParentId().toString());
        }
            
        cv.put("path", dentry.getPath());
        cv.put("type", dentry.getType());
        cv.put("name", dentry.getName());
        cv.put("other_name", dentry.getOtherName());
        cv.put("scope", dentry.getScope());
        cv.put("uid", dentry.getUid());
        cv.put("hits", dentry.getHits());
        cv.put("create_at", dentry.getCreateAt());
        cv.put("update_at", dentry.getUpdateAt());
        cv.put("expire_at", dentry.getExpireAt());
        cv.put("flag", dentry.getFlag());
        
        // The inode columns are added only together with inode_id. Updating an entry whose inode
        // id is null leaves the stored md5, size, mime, ext, links and ip untouched.
        UUID INodeId = dentry.getINodeId();
        if( INodeId != null ){
            cv.put("inode_id", INodeId.toString());
            
            cv.put("md5", dentry.getMd5());
            cv.put("size", dentry.getSize());
            cv.put("mime", dentry.getMIME());
            cv.put("ext", dentry.getExt());
            cv.put("links", dentry.getLinks());
            cv.put("ip", dentry.getIP());
            cv.put("node_create_at", dentry.getCreateAt());
            
        }
        
        return cv;
    }
    
    
    
    /**
     * 查询指定父目录下的所有数据的信息
     * 
     * @return 所有数据的信息数组
     */
    public List<NetDiskDentry> getList( String pDentryId  ) {
        // 初始化返回对象
        List<NetDiskDentry> retList = new LinkedList<NetDiskDentry>();
        // 几个参数说明
        // 1 将要操作的数据库表名称
        // 2 第一个参数表示接受返回的列名数组（表字段列表），null 表示返回全部字段，尽量只查需要的数据，不查不需要的，减少数据量，提高效率
        String selection = "parent_id=?";
        // 3 selection表示jdbc风格 where条件你，？表示参数占位符，执行时候会替换成对应的数据
        // 4 selection的参数带入数组，依次顺序赋值
        String[] selectionArgs = { pDentryId };  // 注意类型
        
        // parent_id holds UUID.toString() text, so pDentryId must be in that same form to match.
        // No ORDER BY is given, so rows come in whatever order SQLite returns them. With no match
        // the list is empty, never null.
        synchronized ( database ) {
            Cursor cursor = database.query("table_dentry", null, selection, selectionArgs,
                    null, null, null);
            while ( cursor.moveToNext() ) {
                NetDiskDentry fileInfo = cursorToDentry(cursor);
                retList.add(fileInfo);
            }
            cursor.close();
        }
        return retList;
    }
    
    /**
     * 根据路径查询其下一级的所有数据的信息
     * 
     * @return 所有数据的信息数组，路径不存在时为null
     */
    public List<NetDiskDentry> getListByPath( String path ) {
        // Does two lookups: the row for the path supplies the parent id, and then the children are
        // loaded by parent_id. An unknown path gives null, while a known path with no children
        // gives an empty list.
        NetDiskDentry findDentry = getDentryByPath(path);
        return findDentry == null ? null : getList(findDentry.getDentryId().toString());
    }
    
    
    /**
     * Returns the first row whose dentry_id equals the given text, or null. The "" + concatenation
     * turns a null argument into the text "null", so the query still runs and normally finds
     * nothing.
     */
    public NetDiskDentry getDentry(String dentryId ) {
        // 几个参数说明
        // 1 将要操作的数据库表名称
        // 2 第一个参数表示接受返回的列名数组（表字段列表），null 表示返回全部字段，尽量只查需要的数据，不查不需要的，减少数据量，提高效率
        String selection = "dentry_id=?";
        // 3 selection表示jdbc风格 where条件你，？表示参数占位符，执行时候会替换成对应的数据
        // 4 selection的参数带入数组，依次顺序赋值
        String[] selectionArgs = { "" + dentryId };
        NetDiskDentry fileInfo = null;
        synchronized ( database ) {
            Cursor cursor = database.query("table_dentry", null, selection, selectionArgs,
                    null, null, null);
            if ( cursor.moveToNext() ) {
                fileInfo = cursorToDentry(cursor);
            }
            cursor.close();
        }
        return fileInfo;
    }
    
    /**
     * Same lookup as getDentry, but on the path column. If several rows share a path, only the
     * first one SQLite returns is used.
     */
    public NetDiskDentry getDentryByPath(String path ) {
        // 几个参数说明
        // 1 将要操作的数据库表名称
        // 2 第一个参数表示接受返回的列名数组（表字段列表），null 表示返回全部字段，尽量只查需要的数据，不查不需要的，减少数据量，提高效率
        String selection = "path=?";
        // 3 selection表示jdbc风格 where条件你，？表示参数占位符，执行时候会替换成对应的数据
        // 4 selection的参数带入数组，依次顺序赋值
        String[] selectionArgs = { "" + path };
        NetDiskDentry fileInfo = null;
        synchronized ( database ) {
            Cursor cursor = database.query("table_dentry", null, selection, selectionArgs,
                    null, null, null);
            if ( cursor.moveToNext() ) {
                fileInfo = cursorToDentry(cursor);
            }
            cursor.close();
        }
        return fileInfo;
    }
    
   
      
    /**
     * 根据文件的信息，保存或更新文件信息
     * 
     * @param dentry
     *            待更新的文件信息
     */
    public int saveOrUpdate( NetDiskDentry dentry ) {
        // 首先查询数据库是否存在
        String selection = "dentry_id=?";
        // 3 selection表示jdbc风格 where条件你，？表示参数占位符，执行时候会替换成对应的数据
        // 4 selection的参数带入数组，依次顺序赋值
        String[] selectionArgs = { dentry.getDentryId().toString() };
        boolean isFind = false;
        // Requires a non-null dentry id as the lookup key. The existence check and the write share
        // one held lock; update and add lock again, which Java's reentrant monitors allow, so no
        // other caller of this class can insert the same id in between. The result is the updated
        // row count, or the insert row id cast to int, which is -1 on failure.
        synchronized (database) {
            Cursor cursor = database.query("table_dentry", null, selection, selectionArgs, null, null, null);
            if(cursor.moveToNext()){
                isFind = true;
            }
            cursor.close();
            
            if ( isFind ) {
                return update(dentry);
            } else {
                long rlt = add(dentry);
                return (int)rlt;
            }
        }

    }
    
    
    /**
     *根据文件的信息，保存或更新文件信息
     *
     * @param dentryList
     *            待保存或更新的文件信息列表
     * @return 成功时为列表大小，失败时为负值
     */
    public int saveOrUpdate( List<NetDiskDentry> dentryList ) {
        // Stops at the first negative result, which only a failed insert produces; entries saved
        // before it stay saved. Example: with three entries where the second insert fails, -1 is
        // returned, the first is stored and the third is never tried. An update matching 0 rows
        // does not stop the loop.
        for (NetDiskDentry dentry : dentryList){
            int rlt = saveOrUpdate(dentry);
            if ( rlt < 0 ) {
                return rlt;
            }
        }
        
        return dentryList.size();
    }

    /**
     * 增加一对象
     * 
     * @param dentry
     *            增加的对象数据信息
     */
    public long add( NetDiskDentry dentry ) {
        // SQLiteDatabase.insert returns -1 on error rather than throwing, which is what
        // saveOrUpdate callers test for.
        ContentValues cv = dentryToValues(dentry);
        synchronized ( database ) {
            long rlt = database.insert("table_dentry",
                    null, cv);
            return rlt;
        }

    }

    /**
     * 更新数据(根据dentry_id作为条件更新数据)
     * @param dentry
     * @return 更新的行数
     */
    public int update( NetDiskDentry dentry ) {
        // Only the columns present in the values change. The result is 0 when no row has this
        // dentry_id, and nothing is inserted in that case.
        ContentValues cv = dentryToValues(dentry);

        String whereClause = "dentry_id=?";
        String[] whereArgs = { dentry.getDentryId().toString() };
        synchronized (database) {
            int rlt = database.update("table_dentry",
                    cv, whereClause, whereArgs);
            return rlt;
        }
    }

    /**
     * 批量更新数据
     * @param dentryList
     * @return 列表大小
     */
    public int update( List<NetDiskDentry> dentryList ) {
        // The per-entry row counts are discarded, so the list size is returned even when some
        // entries matched no row.
        for (NetDiskDentry dentry : dentryList) {
            update(dentry);
        }
        return dentryList.size();
    }
    
    /**刷新整张表
     * 
     * @param dentryList
     * @return
     */
    public boolean clearAndSave(List<NetDiskDentry> dentryList) {
        /*
         * 思想：首先清空数据表中的所有内容，然后将传入的所有数据插入到数据表中去
         * 
         */
        synchronized (database) {
            // 清空表
            database.execSQL("DELETE FROM table_dentry");
        }
        // The delete and the inserts run in separate lock sections, not in one transaction.
        // Readers in between can see an empty or partly refilled table. Insert failures do not
        // stop the loop, and false is returned when any insert failed.
        boolean isOk = true;
        for ( NetDiskDentry dentry : dentryList ) {
            if ( add(dentry) < 0 ) {
                isOk = false;
            }
        }
        return isOk;
    }
    

    /**
     * 清除表中该父目录下的数据，然后保存新列表
     * @param dentryList
     */
    public void clearAndSaveByParentId(String pDentryId, List<NetDiskDentry> dentryList) {
        /*
         * 思想：首先清空数据表中该父目录下的内容，然后将传入的所有数据插入到数据表中去
         * 
         */
        // 几个参数说明
        // 1 将要操作的数据库表名称
        String selection = "parent_id=?";
        // 3 selection表示jdbc风格 where条件你，？表示参数占位符，执行时候会替换成对应的数据
        // 4 selection的参数带入数组，依次顺序赋值
        String[] selectionArgs = { "" + pDentryId };
        // Deletes every cached child of pDentryId, then inserts the given entries. The delete and
        // the inserts are separate lock sections, and insert results are ignored, so a failed
        // insert leaves that child missing. Each entry's own parent_id is not checked against
        // pDentryId.
        synchronized ( database ) {
            database.delete("table_dentry", selection, selectionArgs);
        }
        for ( NetDiskDentry dentry : dentryList ) {
            add(dentry);
        }
    }
    

    /**
     * 根据dentry_id 来删除数据记录
     * @param dentryId
     */
    public int remove( String dentryId ) {
        // Deletes only the row with this id; rows whose parent_id points at it remain. Returns the
        // number of rows removed, 0 when none matched.
        String whereClause = "dentry_id=?";
        String[] whereArgs = { "" + dentryId };
        synchronized (database) {
            int nRow = database.delete("table_dentry",
                    whereClause, whereArgs);
            return nRow;
        }
    }

    /**
     * After this, the next getInstance() builds a new operator and fetches the database from
     * UDataBase again. A caller still holding the old instance would synchronize on null and get a
     * NullPointerException, so references must not be kept across close().
     */
    public void close() {
        instance = null;
        database = null;
    }
}
