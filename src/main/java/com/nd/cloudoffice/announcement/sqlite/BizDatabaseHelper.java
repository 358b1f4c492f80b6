/*
 * Caches announcements, a last-sync time for each company and a short search history in a local
 * SQLite file, all reached through one shared helper object. Callers get that object from
 * getInstance. Each public data method opens the database through the helper, stores it in the db
 * field, waits in dbIsLock until no lock is reported, and then runs one statement or one
 * transaction. All these methods are synchronized on the same object, so they run one at a time,
 * and nested calls such as insertSearchWord calling querySearchWords re-enter the same monitor.
 * Announcement rows are scoped to a company through SysContext.comId, and dates are stored as text
 * written and parsed with the shared format.
 */
package com.nd.cloudoffice.announcement.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作辅助类
 */
public class BizDatabaseHelper extends SQLiteOpenHelper {
	// 单例模式的实现
	private static BizDatabaseHelper instance;
	/**
	 * Handle that every data method reassigns before use and that dbIsLock reads; onCreate also
	 * sets it to the database being created.
	 */
	private SQLiteDatabase db;
	/**
	 * The id column has no primary key or unique constraint, so inserting the same announcement id
	 * twice stores two rows. Flags are integer columns and times are text in the format below.
	 */
	private final String CREATE__ANNOUNCEMENT_TABLE = "create table co_announcement(id integer,title text," +
			"content text,category_id integer,category_name text,visible_range text," +
			"total_person_count integer,is_effective integer,is_top integer,is_comment integer," +
			"is_sms integer,vote_list text,vote_title text,publish_user_code text," +
			"publish_user_name text,publish_dept_name text,publish_time text,edit_time text," +
			"attachment_count integer,attachment_list text,comment_count integer,visit_count integer," +
			"status integer,auto_graphs text,is_del integer,last_update_time text,com_id integer,is_read integer)";
	/**
	 * One sync time per company, found by com_id; nothing in the schema stops two rows for the
	 * same company.
	 */
	private final String CREATE_CONFIG_TABLE = "create table co_config(com_id integer,last_update_time text)";
	/**
	 * Recent search words with the time each was last entered; insertSearchWord keeps this table
	 * at eight rows or fewer.
	 */
	private final String CREATE_SEARCH_TABLE = "create table co_search(search_word text,create_time text)";
	
	/**
	 * Fixed-width, zero-padded pattern, so comparing these strings as text gives the same order as
	 * the times they hold. The create_time and publish_time sorts and the edit_time range filters
	 * depend on this.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public BizDatabaseHelper(Context context, String path, String name) {
		// Version 18: opening a file that has an older version runs onUpgrade, which rebuilds
		// every table.
		super(context, name + ".db", null, 18);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static BizDatabaseHelper getInstance(Context context) {
		// Created on the first call only; later calls ignore the context they pass and get the
		// same helper back.
		if (instance == null)
			instance = new BizDatabaseHelper(context, SysContext.mDatabasePath, SysContext.mDatabaseName);
		return instance;
	}

	/**
	 * 数据库操作时是否被锁定
	 */
	private void dbIsLock() {
		// Checks every 10 ms until the database reports no lock held by this thread or any other.
		// An interrupt is only logged, and the checks go on.
		while (true) {
			if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
	}
	
	
	
//	public方法====================================================================================	
	
	/**
	 * 插入一条新的搜索词
	 * @param word 搜索词
	 * @return
	 */
	public synchronized boolean insertSearchWord(String word) {
		try {
			// The list comes back newest first, and it is null rather than empty when the table
			// has no rows, which is why both branches test notEmpty.
			List<String> list = querySearchWords();
			if (Utils.notEmpty(list) && list.contains(word)) {
				//如果搜索词存在替换掉时间
				return updateWordCreateTime(word);
			} else {
				// With eight words stored newest first, the last element is the oldest. Deleting
				// it before the insert keeps the count at eight: 8 stored plus 1 new word gives 1
				// delete and 1 insert.
				if (Utils.notEmpty(list) && list.size() == 8)
					deleteSearchWord(list.get(list.size() - 1));// 删除最早搜索的记录
				db = getWritableDatabase();
				dbIsLock();
				ContentValues cv = new ContentValues();
				cv.put("search_word", word);
				cv.put("create_time", format.format(new Date()));
				// SQLiteDatabase.insert reports a failed insert by returning -1 instead of
				// throwing, so such a failure still ends with a true result.
				db.insert("co_search", "search_word", cv);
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
	 *删除对应的搜索关键字
	 * @param word 搜索词
	 * @return
	 */
	public synchronized boolean deleteSearchWord(String word) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			// Removes every row holding this word. If no row matches, nothing is removed and the
			// result is still true.
			db.delete("co_search", "search_word=?", new String[] { word });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 更新搜索词的时间
	 * @param word 搜索词
	 * @return
	 */
	public synchronized boolean updateWordCreateTime(String word) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues cv = new ContentValues();
			cv.put("create_time", format.format(new Date()));
			// Every row holding this word gets the current time.
			db.update("co_search", cv, "search_word=?", new String[] { word });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 获得首页显示的搜索记录
	 * @return 搜索词列表
	 */
	public synchronized List<String> querySearchWords() {
		Cursor cursor = null;
		List<String> list = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			// Because the time text sorts in time order, desc puts the most recent search first.
			cursor = db.rawQuery("select * from co_search order by create_time desc", null);
			// The result stays null when there are no rows or when an exception is caught.
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<String>();
				while (cursor.moveToNext())
					list.add(cursor.getString(cursor.getColumnIndex("search_word")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return list;
	}

	/**
	 * 删除一条公告，实际上是修改了isdel字段
	 * @param id 公告id
	 * @return
	 */
	public synchronized boolean deleteAc(int id) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues cv = new ContentValues();
			cv.put("is_del", 1);
			// Soft delete: the row stays in the table. queryAcData only returns rows with
			// is_del=0, so the announcement drops out of lists, while findAcById still finds it.
			db.update("co_announcement", cv, "id=?", new String[] { id + "" });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	
	/**
	 * 更新是否已读状态
	 * @param id 公告id
	 * @param status 状态
	 * @return
	 */
	public synchronized boolean updateStatus(int id, int status) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues cv = new ContentValues();
			// The given value is written to is_read as it is; queryAcData can filter on this
			// column through the "lread" key.
			cv.put("is_read", status);
			db.update("co_announcement", cv, "id=?", new String[] { id + "" });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 更新一条公告的信息
	 * @param ac 公告实体
	 * @return
	 */
	public synchronized boolean updateAc(Announcement ac) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues cv = new ContentValues();
			cv.put("title", ac.getTitle());
			cv.put("content", ac.getContent());
			cv.put("category_id", ac.getCategoryId());
			cv.put("category_name", ac.getCategoryName());
			cv.put("visible_range", ac.getVisibleRange());
			cv.put("total_person_count", ac.getTotalPersonCount());
			cv.put("is_effective", ac.getIsEffective());
			cv.put("is_top", ac.getIsTop());
			cv.put("is_comment", ac.getIsAllowComment());
			cv.put("is_sms", ac.getIsSmsNotify());
			// vote_list and attachment_list are always blanked and com_id is left unchanged. The
			// entity's lists are not stored.
			cv.put("vote_list", "");
			cv.put("vote_title", ac.getVoteTitle());
			cv.put("publish_user_code", ac.getPublishUserCode());
			cv.put("publish_user_name", ac.getPublishUserName());
			cv.put("publish_dept_name", ac.getPublishDeptName());
			// format.format throws on a null date. The exception is caught below, so a null
			// publish, edit or last-update time leaves the row unchanged and the method returns
			// false.
			cv.put("publish_time", format.format(ac.getPublishTime()));
			cv.put("edit_time", format.format(ac.getEditTime()));
			cv.put("attachment_count", ac.getAttachmentCount());
			cv.put("attachment_list", "");
			cv.put("comment_count", ac.getCommentCount());
			cv.put("visit_count", ac.getVisitCount());
			cv.put("status", ac.getStatus());
			cv.put("auto_graphs", ac.getAutoGraphs());
			cv.put("is_del", ac.getIsDel());
			cv.put("last_update_time", format.format(ac.getLastUpdateTime()));
			cv.put("is_read", ac.getIsRead());
			db.update("co_announcement", cv, "id=?", new String[] { ac.getId() + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	
	/**
	 * update公告信息
	 * @param ac 公告实体
	 * @return
	 */
	public synchronized boolean updateBatch(List<Announcement> ac) {
		SQLiteStatement stat = null;
		try {
			db = getWritableDatabase();
			dbIsLock();
			// One transaction covers the whole list. If any exception occurs, the transaction ends
			// without setTransactionSuccessful, so every row in the batch is rolled back and the
			// result is false. An empty list commits nothing and returns true.
			db.beginTransaction();
			stat = db
					.compileStatement("Update co_announcement Set "
							+ "title=?,content=?,category_id=?,category_name=?,visible_range=?," + "total_person_count=?,is_effective=?,is_top=?,"
							+ "is_comment=?,is_sms=?,vote_list=?,vote_title=?,"
							+ "publish_user_code=?,publish_user_name=?,publish_dept_name=?," + "publish_time=?,edit_time=?,attachment_count=?,"
							+ "attachment_list=?,comment_count=?,visit_count=?,"
							+ "status=?,auto_graphs=?,is_del=?,last_update_time=?,is_read=? Where id = ?");
			for (Announcement acc : ac) {
				// bindString throws IllegalArgumentException for null, so a single null text field
				// fails the whole batch. The date fields below are handled differently.
				stat.bindString(1, acc.getTitle());
				stat.bindString(2, acc.getContent());
				stat.bindLong(3, acc.getCategoryId());
				stat.bindString(4, acc.getCategoryName());
				stat.bindString(5, acc.getVisibleRange());
				stat.bindLong(6, acc.getTotalPersonCount());
				stat.bindLong(7, acc.getIsEffective());
				stat.bindLong(8, acc.getIsTop());
				stat.bindLong(9, acc.getIsAllowComment());
				stat.bindLong(10, acc.getIsSmsNotify());
				stat.bindString(11, "");
				stat.bindString(12, acc.getVoteTitle());
				stat.bindString(13, acc.getPublishUserCode());
				stat.bindString(14, acc.getPublishUserName());
				stat.bindString(15, acc.getPublishDeptName());
				// A null date makes format throw, and that exception is swallowed. The slot then
				// stays unbound, which SQLite treats as NULL, so the column is set to NULL instead
				// of the batch failing.
				try {
					stat.bindString(16, format.format(acc.getPublishTime()));
				} catch (Exception e) {
				}
				try {
					stat.bindString(17, format.format(acc.getEditTime()));
				} catch (Exception e) {
				}
				stat.bindLong(18, acc.getAttachmentCount());
				stat.bindString(19, "");
				stat.bindLong(20, acc.getCommentCount());
				stat.bindLong(21, acc.getVisitCount());
				stat.bindLong(22, acc.getStatus());
				stat.bindString(23, acc.getAutoGraphs());
				stat.bindLong(24, acc.getIsDel());
				try {
					stat.bindString(25, format.format(acc.getLastUpdateTime()));
				} catch (Exception e) {
				}
				stat.bindLong(26, acc.getIsRead());
				// Parameter 27 is the id in the Where clause, not a column to set; com_id is never
				// changed here.
				stat.bindLong(27, acc.getId());
				stat.execute();
				// Clearing after each row stops a date from one announcement carrying over to the
				// next one when that one's date binding is skipped.
				stat.clearBindings();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			if (db != null && db.inTransaction())
				db.endTransaction();
			e.printStackTrace();
			return false;
		} finally {
			if (stat != null)
				stat.close();
			closeDB();
		}
		return true;
	}

	/**
	 * insert方法
	 * @param ac 公告实体
	 * @return
	 */
	public synchronized boolean insertBatch(List<Announcement> ac) {
		SQLiteStatement stat = null;
		try {
			db = getWritableDatabase();
			dbIsLock();
			db.beginTransaction();
			// Placeholders 1 to 28 follow the column list in order. com_id comes from each entity,
			// not from SysContext.
			stat = db.compileStatement("INSERT INTO co_announcement(id,title,content,category_id,category_name,visible_range"
					+ ",total_person_count,is_effective,is_top,is_comment,is_sms,vote_list    ,vote_title,publish_user_code,publish_user_name,"
					+ "publish_dept_name,publish_time,edit_time,attachment_count,attachment_list,comment_count,"
					+ "visit_count,status,auto_graphs,is_del,last_update_time,com_id,is_read)    VALUES "
					+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			for (Announcement acc : ac) {
				stat.bindLong(1, acc.getId());
				stat.bindString(2, acc.getTitle());
				stat.bindString(3, acc.getContent());
				stat.bindLong(4, acc.getCategoryId());
				stat.bindString(5, acc.getCategoryName());
				stat.bindString(6, acc.getVisibleRange());
				stat.bindLong(7, acc.getTotalPersonCount());
				stat.bindLong(8, acc.getIsEffective());
				stat.bindLong(9, acc.getIsTop());
				stat.bindLong(10, acc.getIsAllowComment());
				stat.bindLong(11, acc.getIsSmsNotify());
				stat.bindString(12, "");
				stat.bindString(13, acc.getVoteTitle());
				stat.bindString(14, acc.getPublishUserCode());
				stat.bindString(15, acc.getPublishUserName());
				stat.bindString(16, acc.getPublishDeptName());
				try {
					stat.bindString(17, format.format(acc.getPublishTime()));
				} catch (Exception e) {
				}
				try {
					stat.bindString(18, format.format(acc.getEditTime()));
				} catch (Exception e) {
				}
				stat.bindLong(19, acc.getAttachmentCount());
				stat.bindString(20, "");
				stat.bindLong(21, acc.getCommentCount());
				stat.bindLong(22, acc.getVisitCount());
				stat.bindLong(23, acc.getStatus());
				stat.bindString(24, acc.getAutoGraphs());
				stat.bindLong(25, acc.getIsDel());
				try {
					stat.bindString(26, format.format(acc.getLastUpdateTime()));
				} catch (Exception e) {
				}
				stat.bindLong(27, acc.getComId());
				stat.bindLong(28, acc.getIsRead());
				stat.execute();
				stat.clearBindings();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			if (db != null && db.inTransaction())
				db.endTransaction();
			e.printStackTrace();
			return false;
		} finally {
			if (stat != null)
				stat.close();
			closeDB();
		}
		return true;
	}

	/**
	 * 依据conditionMap筛选公告列表
	 * @param conditionMap 条件表
	 * @return 符合条件的公告列表
	 */
	@SuppressWarnings("finally")
	public synchronized List<Announcement> queryAcData(Map<String, Object> conditionMap) {
		// When there is no company id, nothing is queried and the method returns null.
		if (!Utils.isEmpty(SysContext.comId)) {
			Cursor cursor = null;
			List<Announcement> list = null;
			try {
				db = getReadableDatabase();
				dbIsLock();
				String timeStart = "";
				String timeEnd = "";
				String typeId = "";
				String isread = "";
				// 更具传过来的条件绑定不同的查询条件
				if (conditionMap.get("timeStart") != null)
					timeStart = " and edit_time >= ?";
				if (conditionMap.get("timeEnd") != null)
					timeEnd = " and edit_time <= ?";
				if (conditionMap.get("typeId") != null)
					typeId = " and category_id = ?";
				// An lread value of -1 means read and unread together; any other value filters on
				// is_read.
				if (conditionMap.get("lread") != null && Integer.parseInt(conditionMap.get("lread").toString()) != -1)
					isread = " and is_read = ?";
				// lState and currPage must be present. A missing key throws here, the catch below
				// handles it, and the method returns null.
				int lState = Integer.parseInt(conditionMap.get("lState").toString());
				boolean isHistory = lState == 0 ? true : false;
				//我的草稿只筛选出自己发的公告
				String own = isHistory ? " and publish_user_code=?" : SysContext.isAdmin ? "" : " and (visible_range='all' or visible_range"
						+ " like '%' || ? || '%') ";
				// 查询参数按语句中占位符的顺序排列
				List<String> args = new ArrayList<>();
				// Values are added in the order their placeholders appear in the SQL. Example:
				// lState=1, a user who is not an admin, and timeStart and typeId given. The
				// clauses are com_id=?, then visible_range like ?, then edit_time >= ?, then
				// category_id = ?, so the arguments are [comId, personId, timeStart, typeId].
				args.add(SysContext.comId);
				// The own clause is empty only for an admin outside drafts, and then no person id
				// is passed.
				if (!"".equals(own))
					args.add(String.valueOf(SysContext.personId));
				if (!"".equals(timeStart))
					args.add(String.valueOf(conditionMap.get("timeStart")));
				if (!"".equals(timeEnd))
					args.add(String.valueOf(conditionMap.get("timeEnd")));
				if (!"".equals(typeId))
					args.add(String.valueOf(conditionMap.get("typeId")));
				if (!"".equals(isread))
					args.add(String.valueOf(conditionMap.get("lread")));
				int count = Integer.parseInt(conditionMap.get("currPage").toString());
				// Page 1 starts at offset 0 and each later page at (currPage - 1) * 20, so
				// page 2 starts at 20 and page 3 at 40. Every page is limited to 20 rows.
				int offset = 1 == count ? 0 : (count - 1) * 20;
				// lState is an int, so it is joined into the SQL text instead of being bound.
				// DISTINCT only merges rows that are identical in every column. Lists other than
				// drafts show pinned announcements first, then sort by publish time.
				cursor = db.rawQuery("select DISTINCT * from co_announcement where is_del=0 and status="
						+ lState
						+ " and com_id=?" + own + timeStart + timeEnd + typeId + isread + " order by " + (isHistory ? "" : "is_top desc,")
						+ " publish_time desc limit " + 20 + " offset " + offset + "", args.toArray(new String[args.size()]));
				if (cursor != null && cursor.getCount() > 0) {
					list = new ArrayList<>();
					while (cursor.moveToNext()) {
						// auto_graphs, last_update_time, com_id and is_del are not read into list
						// items; findAcById does load auto_graphs.
						Announcement ac = new Announcement();
						ac.setId(cursor.getInt(cursor.getColumnIndex("id")));
						ac.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						ac.setContent(cursor.getString(cursor.getColumnIndex("content")));
						ac.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
						ac.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
						ac.setVisibleRange(cursor.getString(cursor.getColumnIndex("visible_range")));
						ac.setVisitCount(cursor.getInt(cursor.getColumnIndex("visit_count")));
						ac.setTotalPersonCount(cursor.getInt(cursor.getColumnIndex("total_person_count")));
						ac.setIsEffective(cursor.getInt(cursor.getColumnIndex("is_effective")));
						ac.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
						ac.setIsAllowComment(cursor.getInt(cursor.getColumnIndex("is_comment")));
						ac.setIsSmsNotify(cursor.getInt(cursor.getColumnIndex("is_sms")));
						ac.setVoteTitle(cursor.getString(cursor.getColumnIndex("vote_title")));
						ac.setPublishUserCode(cursor.getString(cursor.getColumnIndex("publish_user_code")));
						ac.setPublishUserName(cursor.getString(cursor.getColumnIndex("publish_user_name")));
						ac.setPublishDeptName(cursor.getString(cursor.getColumnIndex("publish_dept_name")));
						// If the time is null or cannot be parsed, the field is left unset and the
						// row is still added.
						try {
							ac.setPublishTime(format.parse(cursor.getString(cursor.getColumnIndex("publish_time"))));
						} catch (Exception e) {
						}
						try {
							ac.setEditTime(format.parse(cursor.getString(cursor.getColumnIndex("edit_time"))));
						} catch (Exception e) {
						}
						ac.setAttachmentCount(cursor.getInt(cursor.getColumnIndex("attachment_count")));
						ac.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
						ac.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
						ac.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
						list.add(ac);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				closeDB();
			}
			return list;
		}
		return null;
	}

	
	/**
	 * 获取指定id的公告
	 * @param id 公告id
	 * @return 相应公告
	 */
	public synchronized Announcement findAcById(int id) {
		Cursor cursor = null;
		Announcement ac = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			// id is an int, so joining it into the SQL always produces a plain number.
			cursor = db.rawQuery("select * from co_announcement where id=" + id, null);
			if (cursor != null && cursor.getCount() > 0) {
				ac = new Announcement();
				// One object is reused for every row, so if an id has duplicate rows, the values
				// of the last row win.
				while (cursor.moveToNext()) {
					ac.setId(cursor.getInt(cursor.getColumnIndex("id")));
					ac.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					ac.setContent(cursor.getString(cursor.getColumnIndex("content")));
					ac.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
					ac.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
					ac.setVisibleRange(cursor.getString(cursor.getColumnIndex("visible_range")));
					ac.setVisitCount(cursor.getInt(cursor.getColumnIndex("visit_count")));
					ac.setTotalPersonCount(cursor.getInt(cursor.getColumnIndex("total_person_count")));
					ac.setIsEffective(cursor.getInt(cursor.getColumnIndex("is_effective")));
					ac.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
					ac.setIsAllowComment(cursor.getInt(cursor.getColumnIndex("is_comment")));
					ac.setIsSmsNotify(cursor.getInt(cursor.getColumnIndex("is_sms")));
					ac.setVoteTitle(cursor.getString(cursor.getColumnIndex("vote_title")));
					ac.setPublishUserCode(cursor.getString(cursor.getColumnIndex("publish_user_code")));
					ac.setPublishUserName(cursor.getString(cursor.getColumnIndex("publish_user_name")));
					ac.setPublishDeptName(cursor.getString(cursor.getColumnIndex("publish_dept_name")));
					try {
						ac.setPublishTime(format.parse(cursor.getString(cursor.getColumnIndex("publish_time"))));
					} catch (Exception e) {
					}
					try {
						ac.setEditTime(format.parse(cursor.getString(cursor.getColumnIndex("edit_time"))));
					} catch (Exception e) {
					}
					ac.setAttachmentCount(cursor.getInt(cursor.getColumnIndex("attachment_count")));
					ac.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
					ac.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					ac.setAutoGraphs(cursor.getString(cursor.getColumnIndex("auto_graphs")));
					ac.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return ac;
	}

	
	/**
	 * 拿到当前公司所有公告id的list
	 * @return id列表
	 */
	public synchronized List<String> queryAllIds() {
		Cursor cursor = null;
		List<String> list = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			// Ids are returned as strings, only for the current company, and include soft-deleted
			// rows. The result is null when there are none.
			cursor = db.rawQuery("select id from co_announcement where com_id=?", new String[] { SysContext.comId });
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<>();
				while (cursor.moveToNext())
					list.add(cursor.getInt(cursor.getColumnIndex("id")) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return list;
	}

	
	/*
	 * 查询更新时间
	 */
	public synchronized String findLastUpdateTime() {
		Cursor cursor = null;
		String result = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			cursor = db.rawQuery("select * from co_config where com_id=?", new String[] { SysContext.comId });
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first row counts. The result is null when the company has no row or
				// when the value cannot be read.
				while (cursor.moveToNext()) {
					try {
						result = cursor.getString(cursor.getColumnIndex("last_update_time"));
						break;
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return result;
	}

	
	/**
	 * 更新更新时间
	 * @param time
	 * @return
	 */
	public synchronized boolean updateLastUpdateTime(String time) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues cv = new ContentValues();
			cv.put("last_update_time", time);
			// If the company has no row yet, zero rows are updated and the result is still true;
			// insertLastUpdateTime is what creates that row.
			db.update("co_config", cv, "com_id=?", new String[] { SysContext.comId });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/*
	 * 插入更新时间
	 */
	public synchronized boolean insertLastUpdateTime(String time) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues values = new ContentValues();
			values.put("com_id", SysContext.comId);
			values.put("last_update_time", time);
			// No check is made for an existing row, so each call adds another row for the company,
			// and findLastUpdateTime reads only the first one.
			db.insert("co_config", "last_update_time", values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	public void closeDB() {
	}



	
	
//	子类重写方面====================================================================================
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. All three tables are created here.
		this.db = db;
		db.execSQL(CREATE__ANNOUNCEMENT_TABLE);
		db.execSQL(CREATE_CONFIG_TABLE);
		db.execSQL(CREATE_SEARCH_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//先删除以前的表
		db.execSQL("DROP TABLE co_config");
		db.execSQL(CREATE_CONFIG_TABLE);
		
		db.execSQL("DROP TABLE co_announcement");
		db.execSQL(CREATE__ANNOUNCEMENT_TABLE);
		
		db.execSQL("DROP TABLE IF EXISTS co_search");
		db.execSQL(CREATE_SEARCH_TABLE);
	}
}
