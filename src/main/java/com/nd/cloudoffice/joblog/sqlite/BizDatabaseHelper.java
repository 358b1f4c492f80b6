/*
 * Stores work-log records and a short search-word history in a local SQLite database that is
 * reached through one shared helper instance. Each public method is synchronized, opens the
 * database itself, waits in dbIsLock until no lock is reported, and runs its statement with any
 * values bound to placeholders. Two work-log tables have the same columns; the type argument "2"
 * picks co_joblist_tome, and any other value picks co_joblist. Work-log rows are written, filtered
 * and counted per user through the uid column, which is filled from BzJobLog.getUserId(). Dates
 * are kept as text in the pattern of the shared format, so text comparison and ordering follow
 * time order.
 */
package com.nd.cloudoffice.joblog.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BizDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Because the pattern writes the year first and pads every field, its strings sort in time
	 * order as text, so "DDate >= ?" and "order by create_time desc" work on text columns; every
	 * method formats and parses dates with this one instance.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	/**
	 * Reassigned from getReadableDatabase or getWritableDatabase at the start of each method;
	 * dbIsLock and the catch blocks read this field, not a local.
	 */
	private SQLiteDatabase db;
	private static BizDatabaseHelper instance;
	private final String CREATE_SEARCH_TABLE = "create table if not exists cloudjoblog_search("
			+ "search_word text,"
			+ "create_time text)";

	private final String CREATE__JOBLIST_TABLE = "create table if not exists co_joblist("
			+ "WrkId integer,"
			+ "ComId integer,"
			+ "DDate text," 
			+ "PersonId integer,"
			+ "PersonName text," 
			+ "CtmId integer,"
			+ "lType integer,"
			+ "SctmName text," 
			+ "SContent text,"
			+ "STemplate text,"
			+ "Lattachnum integer,"
			+ "Lflag integer,"
			+ "BReaded text,"
			+ "BDel text,"
			+ "LCopyNum integer,"
			+ "LReaded integer,"
			+ "LComment integer,"
			+ "dLastDate text,"
			+ "uid text)";
	
	private final String CREATE__JOBLIST_TABLETOME = "create table if not exists co_joblist_tome("
			+ "WrkId integer,"
			+ "ComId integer,"
			+ "DDate text," 
			+ "PersonId integer,"
			+ "PersonName text," 
			+ "CtmId integer,"
			+ "lType integer,"
			+ "SctmName text," 
			+ "SContent text,"
			+ "STemplate text,"
			+ "Lattachnum integer,"
			+ "Lflag integer,"
			+ "BReaded text,"
			+ "BDel text,"
			+ "LCopyNum integer,"
			+ "LReaded integer,"
			+ "LComment integer,"
			+ "dLastDate text,"
			+ "uid text)";

	
	public BizDatabaseHelper(Context context,String dbDir,String dbName){
		// Version 17 is handed to SQLiteOpenHelper; when a stored database has a lower version,
		// onUpgrade runs instead of onCreate.
		super(context,dbName+".db",null,17);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void dbIsLock(){
		
			// Polls every 10 ms and returns only once the database reports no lock held by this
			// thread or by others.
			while(db.isDbLockedByOtherThreads()||db.isDbLockedByCurrentThread()){
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return;
		
	}
	
	/**
	 * Only the first call builds the helper, so the context passed then is kept and the context
	 * given in later calls is ignored.
	 */
	public static BizDatabaseHelper getInstance(Context context){
		if(instance==null)
			instance = new BizDatabaseHelper(context,SysContext.mDatabasePath,SysContext.mDatabaseName);

		return instance;
	}

	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_SEARCH_TABLE);
		db.execSQL(CREATE__JOBLIST_TABLE);
		db.execSQL(CREATE__JOBLIST_TABLETOME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.db = db;
		// Re-runs the same "if not exists" statements, so an upgrade keeps existing tables and
		// their rows and only adds tables that are absent.
		db.execSQL(CREATE_SEARCH_TABLE);
		db.execSQL(CREATE__JOBLIST_TABLE);
		db.execSQL(CREATE__JOBLIST_TABLETOME);
	}
	
	public void closeDB(){
	}

	/**
	 * method desc：保存搜索历史
	 */
	public synchronized boolean insertSearchWord(String searchWord) {
		try {
			// The list comes back newest first, so its last element is the oldest word; it is null
			// when no words are stored.
			List<String> wordList = querySearchWords();
			if(Utils.notEmpty(wordList)&&wordList.contains(searchWord)){	//如果已经搜索过
				return updateWordCreateTime(searchWord);	//更新创建时间
			}else{	//新建搜索词
				if(Utils.notEmpty(wordList)){
					// The check is for exactly 8 words: with 8 stored, adding a new word first
					// drops the oldest one, so 8 remain after the insert.
					if(wordList.size()==8){	//如果历史记录达到8条，则将最后一条删除
						deleteSearchWord(wordList.get(wordList.size()-1));
					}
				}
				db=getWritableDatabase();
				dbIsLock();
				ContentValues values = new ContentValues();
				values.put("search_word", searchWord);
				values.put("create_time", format.format(new Date()));
				// "search_word" is the null-column hack, so an insert with no usable values still
				// writes a row instead of failing.
				db.insert("cloudjoblog_search", "search_word", values);
			}
		} catch (Exception e) { 
			e.printStackTrace();
			return false;
		}
		finally
		{
			closeDB();
		}
		
		return true;
	}

	/**
	 * method desc：查询搜索历史,按时间倒序排列
	 */
	public synchronized List<String> querySearchWords() {
		// Stays null when the table is empty or the query throws, so callers get null rather than
		// an empty list.
		List<String> wordList = null;
		try {
			db=getReadableDatabase();
			dbIsLock();
			Cursor cursor = db.rawQuery("select * from cloudjoblog_search order by create_time desc",null);
			if (cursor != null && cursor.getCount() > 0) {
				wordList = new ArrayList<String>();
				while (cursor.moveToNext()) {
					String searchWord = cursor.getString(cursor.getColumnIndex("search_word"));
					wordList.add(searchWord);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeDB();
		}
		return wordList;
	}

	/**
	 * method desc：更新搜索历史创建时间
	 */
	public synchronized boolean updateWordCreateTime(String searchWord) {
		try {
			db=getWritableDatabase();
			dbIsLock();
			ContentValues values =new ContentValues();
			values.put("create_time", format.format(new Date()));
			String whereClauses = "search_word=?";
			String[] whereArgs = new String[] { searchWord };
			db.update("cloudjoblog_search", values, whereClauses, whereArgs);
		} catch (Exception e) {
			// Any exception yields false; success is reported even if no row matched the word.
			return false;
		}
		finally
		{
			closeDB();
		}
		return true;
	}

	/**
	 * method desc：删除搜索历史
	 */
	public synchronized boolean deleteSearchWord(String searchWord) {
		try {
			db=getWritableDatabase();
			dbIsLock();
			String whereClauses = "search_word=?";
			String[] whereArgs = new String[] { searchWord };
			db.delete("cloudjoblog_search",whereClauses,whereArgs);
		} catch (Exception e) {
			return false;
		}finally{
			closeDB();
		}
		return true;
	}
	
	public synchronized List<RepWorklog> queryAcData(Map<String, Object> condition) {
		List<RepWorklog> mAcData = null;
		try {
			db=getReadableDatabase();
			dbIsLock();
			String whereClause="";
			// bound values, in the order of their placeholders
			List<String> args = new ArrayList<String>();
			// The user id is the first bound value because "uid=?" comes before every optional
			// filter in the SQL below.
			args.add(String.valueOf(BzJobLog.getUserId()));
			if (condition.get("mSDate")!=null) {
				whereClause += " and DDate >= ?";
				// A start date d becomes "d 00:00:00" and an end date "d 23:59:59", so both bounds
				// take in whole days when compared as text against DDate.
				args.add(condition.get("mSDate")+" 00:00:00");
			}
			if (condition.get("mEDate")!=null) {
				whereClause += " and DDate <= ?";
				args.add(condition.get("mEDate")+" 23:59:59");
			}
			if (condition.get("sCtmIds")!=null) {
				whereClause += " and CtmId in ("+appendInArgs(condition.get("sCtmIds"), args)+")";
			}
			if (condition.get("mReaded")!=null) {
				whereClause += " and BReaded = ?";
				args.add(""+condition.get("mReaded"));
			}
			if (condition.get("mPersonIds")!=null) {
				whereClause += " and PersonId in ("+appendInArgs(condition.get("mPersonIds"), args)+")";
			}
			String table = "2".equals(condition.get("mType"))?"co_joblist_tome":"co_joblist";
			// iPageIndex is required; if it is missing or not a number, the exception is caught
			// and the method returns null.
			int iPageIndex =Integer.parseInt(condition.get("iPageIndex").toString());
			// Page 1 returns up to 20 rows at offset 0; every later page holds 10 rows and follows
			// on from the one before, so page n starts at n * 10.
			int iPageSize = 1==iPageIndex?20:10;//首页多显示10条
			String sql = "select DISTINCT * from "+table+" where   uid=? " + 
			whereClause + " order by  DDate desc limit " + iPageSize + " offset " +
					(1==iPageIndex?0:iPageIndex*iPageSize);
			
			Cursor cursor = db.rawQuery(sql,args.toArray(new String[args.size()]));
			if (cursor != null&&cursor.getCount()>0) {
				mAcData = new ArrayList<RepWorklog>();
				while (cursor.moveToNext()) {
					RepWorklog account=new RepWorklog();
					
					account.setWrkId(cursor.getInt(cursor.getColumnIndex("WrkId")));
					account.setComId(cursor.getInt(cursor.getColumnIndex("ComId")));
					try {
						// A DDate that is null or does not parse is skipped silently, which leaves
						// that record's date unset.
						account.setDDate(format.parse(
						cursor.getString(cursor.getColumnIndex("DDate"))));
					} catch (Exception e2) {
					}
					 
					account.setPersonId(cursor.getInt(cursor.getColumnIndex("PersonId")));
					account.setPersonName(cursor.getString(cursor.getColumnIndex("PersonName")));
					account.setCtmId(cursor.getInt(cursor.getColumnIndex("CtmId")));
					account.setlType(cursor.getInt(cursor.getColumnIndex("lType")));
					account.setSctmName(cursor.getString(cursor.getColumnIndex("SctmName")));
					account.setSContent(cursor.getString(cursor.getColumnIndex("SContent")));
					account.setSTemplate(cursor.getString(cursor.getColumnIndex("STemplate")));
					account.setLattachnum(cursor.getInt(cursor.getColumnIndex("Lattachnum")));
					account.setLflag(cursor.getInt(cursor.getColumnIndex("Lflag")));
					account.setBReaded(cursor.getString(cursor.getColumnIndex("BReaded")));
					account.setBDel(cursor.getString(cursor.getColumnIndex("BDel")));
					account.setLCopyNum(cursor.getInt(cursor.getColumnIndex("LCopyNum")));
					account.setLReaded(cursor.getInt(cursor.getColumnIndex("LReaded")));
					mAcData.add(account);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeDB();
		}
		// Null when no row matches, so an empty page and a failed query look the same to the
		// caller.
		return mAcData;
	}
	
	/**
	 * 将逗号分隔的id列表转换为占位符，并把各id加入绑定参数
	 */
	private static String appendInArgs(Object ids, List<String> args) {
		StringBuilder placeholders = new StringBuilder();
		// Example: "3, 7,9" returns "?,?,?" and adds "3", "7" and "9" to args in that order; an
		// empty string still yields one "?" bound to "".
		for (String id : ids.toString().split(",")) {
			if (placeholders.length() > 0) {
				placeholders.append(',');
			}
			placeholders.append('?');
			args.add(id.trim());
		}
		return placeholders.toString();
	}
	
	public synchronized List<String> queryAllIds(String type) {
		
		List<String>wrkIdList = null;
		
		try {
			db=getReadableDatabase();
			dbIsLock();
			String table = "2".equals(type)?"co_joblist_tome":"co_joblist";
			// Ids are returned as decimal strings and only for the current user; the list is null
			// when there are none.
			Cursor cursor = db.rawQuery("select WrkId from "+table+" where uid=?",new String[]{BzJobLog.getUserId()});
			if (cursor != null&&cursor.getCount()>0) {
				wrkIdList	= new ArrayList<String>();
				
				while (cursor.moveToNext()) {
					wrkIdList.add(""+cursor.getInt(cursor.getColumnIndex("WrkId")));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeDB();
		}
		return wrkIdList;
	}
	
	
	public synchronized boolean insertBatch(List<RepWorklog>acASIList,String type){
		SQLiteStatement stmt=null;
		try {
			db=getWritableDatabase();
			String table = "2".equals(type)?"co_joblist_tome":"co_joblist";
			dbIsLock();
			String sql = "INSERT INTO "+table+"(WrkId,"
					+ "ComId,"
					+ "DDate," 
					+ "PersonId,"
					+ "PersonName," 
					+ "CtmId,"
					+ "lType,"
					+ "SctmName," 
					+ "SContent,"
					+ "STemplate,"
					+ "Lattachnum,"
					+ "Lflag,"
					+ "BReaded,"
					+ "BDel,"
					+ "LCopyNum,"
					+ "LReaded,"
					+ "LComment,"
					+ "dLastDate,"
					+ "uid"
					+") VALUES ("
						+ "?,?,?,?"
						+ ",?,?,?,?"
						+ ",?,?,?"
						+ ",?"
						+ ",?"
						+ ",?,?,?,?,?,?"
				
						+ ")";
			// All rows share one transaction: if any row throws, setTransactionSuccessful is never
			// reached, endTransaction in the catch rolls back the whole batch, and the method
			// returns false.
			db.beginTransaction();
			// The statement is compiled once and re-bound for each row; clearBindings after each
			// execute resets every slot to NULL, so a slot left unbound for one row is stored as
			// NULL.
			stmt=db.compileStatement(sql);
			for (RepWorklog acASI : acASIList) {
				stmt.bindLong(1,acASI.getWrkId());
				stmt.bindLong(2,acASI.getComId());
				try {
					// A null DDate makes format throw; the error is swallowed, so column 3 stays
					// NULL instead of failing the batch.
					stmt.bindString(3,format.format(acASI.getDDate()));
				} catch (Exception e1) {
				}
				stmt.bindLong(4,acASI.getPersonId());
				// bindString rejects null, so a null PersonName, SctmName, SContent or BDel throws
				// and rolls back the batch; STemplate, BReaded and dLastDate are turned into ""
				// first.
				stmt.bindString(5,acASI.getPersonName());
				stmt.bindLong(6,acASI.getCtmId());
				stmt.bindLong(7,acASI.getlType());
				stmt.bindString(8,acASI.getSctmName());
				stmt.bindString(9,acASI.getSContent());
				if (acASI.getSTemplate()==null) {
					stmt.bindString(10, "");
				}else {
					stmt.bindString(10,acASI.getSTemplate());
				}
				stmt.bindLong(11,acASI.getLattachnum());
				stmt.bindLong(12,acASI.getLflag());
				if (acASI.getBReaded()==null) {
					stmt.bindString(13, "");
				}else {
					stmt.bindString(13,acASI.getBReaded());
				}
				stmt.bindString(14,acASI.getBDel());
				stmt.bindLong(15,acASI.getLCopyNum()); 
				stmt.bindLong(16,acASI.getLReaded());
				stmt.bindLong(17,acASI.getLComment());
				
				if (acASI.getdLastDate()==null) {
					stmt.bindString(18,"");
				}else {
					stmt.bindString(18,format.format(acASI.getdLastDate()));
				}
				
				// Each row is tagged with the current user so that the uid filters in queryAcData
				// and queryAllIds find it.
				stmt.bindString(19,BzJobLog.getUserId());
				
				
				stmt.execute();
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			db.endTransaction();
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			closeDB();
		}
		return true;
	}
	
	public  synchronized boolean updateBatch(List<RepWorklog>acASIList,String type){
		SQLiteStatement stmt=null;
		try {
			db=getWritableDatabase();
			String table = "2".equals(type)?"co_joblist_tome":"co_joblist";
			dbIsLock();
			// Rows are matched by WrkId alone, not by uid, so every row in the chosen table with
			// that id is overwritten; the bind order is dLastDate first and WrkId last (slot 18).
			String sql = "Update "+table+" Set " +
					"dLastDate=?," 
					+ "ComId=?,"
					+ "DDate=?," 
					+ "PersonId=?,"
					+ "PersonName=?," 
					+ "CtmId=?,"
					+ "lType=?,"
					+ "SctmName=?," 
					+ "SContent=?,"
					+ "STemplate    =?,"
					+ "Lattachnum=?,"
					+ "Lflag=?,"
					+ "BReaded=?,"
					+ "BDel=?,"
					+ "LCopyNum=?,"
					+ "LReaded=?,"
					+ "LComment=?" 
					+ "Where WrkId = ?";
			db.beginTransaction();
			stmt=db.compileStatement(sql);
			// Null handling follows insertBatch: nulls in the optional text fields become "", a
			// bad DDate leaves slot 3 NULL, and a null in another string field aborts and rolls
			// back the whole batch.
			for (RepWorklog acASI : acASIList) {
				if (acASI.getdLastDate()==null) {
					stmt.bindString(1,"");
				}else {
					stmt.bindString(1,format.format(acASI.getdLastDate()));
				}
				stmt.bindLong(2,acASI.getComId());
				try {
					stmt.bindString(3,format.format(acASI.getDDate()));
				} catch (Exception e1) {
				}
				stmt.bindLong(4,acASI.getPersonId());
				stmt.bindString(5,acASI.getPersonName());
				stmt.bindLong(6,acASI.getCtmId());
				stmt.bindLong(7,acASI.getlType());
				stmt.bindString(8,acASI.getSctmName());
				stmt.bindString(9,acASI.getSContent());
				if (acASI.getSTemplate()==null) {
					stmt.bindString(10, "");
				}else {
					stmt.bindString(10,acASI.getSTemplate());
				}
				stmt.bindLong(11,acASI.getLattachnum());
				stmt.bindLong(12,acASI.getLflag());
				if (acASI.getBReaded()==null) {
					stmt.bindString(13, "");
				}else {
					stmt.bindString(13,acASI.getBReaded());
				}
				stmt.bindString(14,acASI.getBDel());
				stmt.bindLong(15,acASI.getLCopyNum()); 
				stmt.bindLong(16,acASI.getLReaded());
				stmt.bindLong(17,acASI.getLComment());
				stmt.bindLong(18,acASI.getWrkId());
				stmt.execute();
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			db.endTransaction();
			e.printStackTrace();
			return false;
		}	
		finally
		{
			if (stmt != null)
				stmt.close();
			closeDB();
		}
		return true;
	}
	
	/**
	 * Marks every row with this WrkId in the chosen table as read by setting BReaded to '1';
	 * failures are only printed, and the caller gets no result.
	 */
	public synchronized void updateByWrkId(long id,String type){
		SQLiteStatement stmt=null;
		try {
			db=getWritableDatabase();
			String table = "2".equals(type)?"co_joblist_tome":"co_joblist";
			dbIsLock();
			String sql = "Update "+table+" Set " +
					"BReaded='1' Where WrkId = ?";
			db.beginTransaction();
			stmt=db.compileStatement(sql);
			stmt.bindLong(1,id);
			stmt.execute();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			db.endTransaction();
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			closeDB();
		}
		
	}
	
}
