/*
 * Stores and loads the current user's quick replies in the uu_quickreply table of a per-user
 * SQLite database, through a single shared instance. The database handle is opened lazily by
 * openDatabase, cached in dbUtils, and shared by every read and write until close() or clear()
 * drops it. Replies whose resId is not -1 are defaults whose text comes from a resource string
 * array. synDefaultReplyLanguage refreshes their text for the current language. On an upgrade from
 * schema version 1, UpgradeListener rebuilds those defaults.
 */
package com.nd.module_im.im.db;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

public final class QuickReplyOperator {
	/**
	 * Schema version passed to DbUtils.create; a database still at version 1 goes through
	 * UpgradeListener, which rebuilds the default replies.
	 */
	public static final int TABLE_VERSION = 2;
	public static final String DB_NAME = "IM_DB_";
	private UpgradeListener upgradeListener = null;
	private DbUtils dbUtils;
	private QuickReplyOperator() {
		super();
	}
	
	/**
	 * Opens the database on first use and caches the handle. The file name is DB_NAME, an
	 * underscore, the uid and ".db", so uid 42 gives "IM_DB__42.db". The uid is read only while
	 * the handle is null, so after close() the next call opens the file of whichever user is
	 * current at that moment.
	 */
	private DbUtils openDatabase(Context context) { 
		if(dbUtils == null) {
			upgradeListener = new UpgradeListener();
			dbUtils = DbUtils.create(context, DB_NAME + "_"
					+ IMGlobalVariable.getCurrentUid() + ".db",
					TABLE_VERSION, upgradeListener);
			dbUtils.configAllowTransaction(true);
		}
		return dbUtils;
	}
	
	private static QuickReplyOperator instance = null;

	/**
	 * Lazily creates the one instance, checking again inside the class lock so that two threads
	 * racing here still create only one.
	 */
	public static QuickReplyOperator getInstance() { 
		if (instance == null) {
			synchronized (QuickReplyOperator.class) {
				if (instance == null) {
					instance = new QuickReplyOperator();
				}
			}
		}
		return instance;
	}
	
	public void close() {
		// The handle is set to null after closing so that the next openDatabase call opens a fresh
		// connection.
		if(dbUtils != null) {
			dbUtils.close();
			dbUtils = null;
		}
	}
	
	public boolean clear() {
		boolean result=false;
		// Deletes the file only while a handle is open; with no open handle nothing is removed and
		// false is returned. The path is read before close() because close() drops the handle it
		// comes from.
		if(dbUtils != null) {
			File dbfile=IMGlobalVariable.getContext().getDatabasePath(dbUtils.getDatabase().getPath());
			close();
			result = dbfile.delete();
		}
		return result;
	}
	
	/**
	 * 插入
	 * @param reply
	 * @return
	 */
	public boolean insertReply(QuickReply reply) {
		boolean result = false;
		if(reply != null) {
			// Skips the write when a row with the same uuid already exists, so a duplicate returns
			// false instead of overwriting that row.
			if(!isExists(reply)) {
				try {					
					openDatabase(IMGlobalVariable.getContext()).saveOrUpdate(reply, "uu_quickreply");
					result = true;
				} catch (Exception dbe) {					
					dbe.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 删除
	 * @param reply
	 * @return
	 */
	public boolean deleteReply(QuickReply reply) {
		boolean result = false;
		if(reply != null) {
			try {
				DbUtils du = openDatabase(IMGlobalVariable.getContext());
				// Removes every row whose uuid matches. A true result only means no exception was
				// thrown, so it is also true when no row matched.
				du.delete(QuickReply.class, WhereBuilder.b("uuid", "=", reply.getUUID()));
				result = true;
			} catch (Exception dbe) {
				dbe.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 更新
	 * @param reply
	 * @return
	 */
	public boolean updateReply(QuickReply reply) {
		boolean result = false;
		if(reply != null) {
			try {
				// Uses the same saveOrUpdate call as insertReply, but without the existence check.
				openDatabase(IMGlobalVariable.getContext()).saveOrUpdate(reply, "uu_quickreply");
				result = true;
			} catch (Exception dbe) {
				dbe.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取
	 * @return
	 */
	public QuickReplyList getReply() {
		// Returns null when the query fails; otherwise it returns the rows in _index order, which
		// may be an empty list.
		QuickReplyList result = null;
		try {
			Selector selector = Selector.from(QuickReply.class);
			selector.orderBy("_index");
			List<QuickReply> list = openDatabase(IMGlobalVariable.getContext()).findAll(selector, "uu_quickreply");
			result = new QuickReplyList();
			result.addAll(list);
		} catch (Exception dbe) {
			dbe.printStackTrace();
			result = null;
		}

		return result;
	}

	public boolean isExists(QuickReply reply) {
		boolean result = false;
		try {
			Selector selector = Selector.from(QuickReply.class);
			// Looks rows up by uuid. Any failure, including a null reply whose getUUID throws
			// inside this try, is printed and reported as false.
			selector.where("uuid", "=", reply.getUUID());

			List<QuickReply> list = openDatabase(IMGlobalVariable.getContext()).findAll(selector, "uu_quickreply");			
			if(list != null && list.size() != 0) {
				result = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 默认快捷回复语言切换.
	 * @return 同步结果
	 */
	public  QuickReplyList synDefaultReplyLanguage() {
		// Rewrites the text of each default reply from the current resource array, so defaults
		// follow the app language while custom replies (resId -1) keep their text. With 5 array
		// entries, resId 2 takes entry 2 and resId 7 gets "unknow". The first failed update stops
		// the loop, leaving later items unchanged. Returns null if loading failed.
		QuickReplyList items = getReply();
		if ((items != null) && (items.size() != 0)) {
			int len = items.size();
			String[] languageArray = IMGlobalVariable.getContext()
					.getResources()
					.getStringArray(R.array.im_chat_default_quick_reply);

			for (int i=0; i<len; i++) {
				QuickReply quickReply = items.get(i);
				if (quickReply.getResId() != -1) {
					String temp = "unknow";
					if (quickReply.getResId() >= 0 
							&& quickReply.getResId() < languageArray.length) {
						temp = languageArray[quickReply.getResId()];
					}
					quickReply.setText(temp);
					if (!updateReply(quickReply)) {
						break;
					}
				}
			}			
		}
		
		return items;
	}
	
	/**
	 * Works only on the handle it is given and never calls openDatabase. It drops every reply
	 * whose resId is not -1, then inserts one reply per resource entry at the front, with order
	 * and resId equal to its index. Custom replies A, B and entries x, y, z give x, y, z, A, B
	 * before resort(). The table is then emptied and the list saved again; any exception is
	 * printed and swallowed.
	 */
	private void resetDefaultReplies(DbUtils dbUtils) {
		try {
			Selector selector = Selector.from(QuickReply.class);
			selector.orderBy("_index");
			List<QuickReply> list = dbUtils.findAll(selector, "uu_quickreply");
			QuickReplyList items = new QuickReplyList();
			items.addAll(list);
			if ((items != null) && (items.size() != 0)) {
				for (Iterator<QuickReply> itr = items.iterator(); itr.hasNext();) {
					QuickReply quickReply = itr.next();					
					if (quickReply.getResId() != -1) {
						itr.remove();
					} 
				}
			}
			String[] languageArray = IMGlobalVariable.getContext()
					.getResources()
					.getStringArray(R.array.im_chat_default_quick_reply);
			for (int i=0, len=languageArray.length; i<len; i++) {
				String temp = languageArray[i];
				QuickReply newReply = new QuickReply();
				newReply.setText(temp);
				newReply.setOrder(i);
				newReply.setResId(i);
				items.add(i, newReply);
			}
			items.resort();
			dbUtils.deleteAll(QuickReply.class);
			dbUtils.saveAll(items);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	//升级监听
	private class UpgradeListener implements DbUtils.DbUpgradeListener{

		@Override
		public void onUpgrade(DbUtils dbutils, int oldVersion, int newVersion) {
			// Only an upgrade from version 1 does any work; every other old version is a no-op.
			switch (oldVersion) {
			case 1:
				resetDefaultReplies(dbutils);
				break;
			default:
				break;
			}
		}
	}
}
