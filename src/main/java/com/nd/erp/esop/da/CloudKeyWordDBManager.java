/*
 * A static front over one lazily created CloudKeyWordDBHelp held in a static field. Every method
 * creates the helper from the context passed to whichever method runs first, then reuses it.
 * Frequent keywords are read in use order. When the table grows too large, it is trimmed to the
 * kept keywords: their counts are read, all rows are deleted, and each kept keyword is reinserted
 * with its count restored.
 */
package com.nd.erp.esop.da;

import android.content.Context;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CloudKeyWordDBManager {

	/**
	 * The cap on returned keywords, which also sets the trim threshold of maxCount + 12.
	 */
	private static final int maxCount = 8;
	/**
	 * Built on the first call from that call's context. Later contexts are ignored.
	 */
	private static CloudKeyWordDBHelp db ;

	public CloudKeyWordDBManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取相应数据的常用关键字
	 * @param context
	 * @return
	 */
	public static ArrayList<String> GetOftenKeyWords(Context context, String comID, String userId) {
		if (db == null)
			db = new CloudKeyWordDBHelp(context);
		ArrayList<String> keywords = new ArrayList<String>();
		Cursor cursor = db.selectKeyWords(comID, userId);
		// Rows arrive most used first, so this takes up to 8 of the top ones. For example, 5
		// stored rows give 5 keywords, and 30 give 8.
		int count = Math.min(cursor.getCount(), maxCount);
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			keywords.add(cursor.getString(0));
		}
		
		// 记录过多时只保留最常用的几个关键字
		if (cursor.getCount() > maxCount + 12) {
			// Trimming starts only above 20 rows: 21 triggers it, 20 does not. Counts are captured
			// first because the delete wipes them. Each kept keyword is then inserted at count 1
			// and updated back to its old count.
			int[] useCounts = new int[keywords.size()];
			for (int i = 0; i < useCounts.length; i++) {
				useCounts[i] = getKeyWordUseCount(context, keywords.get(i), comID, userId);
			}
			delAllKeyWords(context, comID, userId);
			count = keywords.size();
			for (int i = 0; i < count; i++) {
				insertKeyWord(context, keywords.get(i), comID, userId);
				updateKeyWord(context, keywords.get(i), comID, userId, useCounts[i]);
			}
		}
		// The original cursor is closed only after the rewrite, and its row count is still read in
		// the trim check.
		cursor.close();
		
		return keywords;
	}
	
	/**
	 * 获取关键字使用次数
	 * @param context
	 * @param keyWord
	 * @param comID
	 * @param userId
	 * @return
	 */
	public static int getKeyWordUseCount(Context context, String keyWord, String comID, String userId) {
		if (db == null)
			db = new CloudKeyWordDBHelp(context);
		Cursor cursor = db.selectKeyWordCount(keyWord, comID, userId);
		int useCount = 0;
		// Returns 0 when no row matches the keyword, company and user.
		if (cursor.moveToFirst()) {
			useCount = cursor.getInt(0);
		}
		cursor.close();
		return useCount;
	}
	
	/**
	 * 更新关键字使用次数
	 * @param context
	 * @param keyWord
	 * @param comID
	 * @param userId
	 * @param Count
	 * @return
	 */
	public static boolean updateKeyWord(Context context, String keyWord, String comID, String userId, int Count) {
		if (db == null)
			db = new CloudKeyWordDBHelp(context);
		boolean success;
		success = db.updateKeyWordConfig(keyWord, comID, userId, Count);
		return success;
	}
	
	/**
	 * 插入关键字
	 * @param context
	 * @param keyWord
	 * @param comID
	 * @param userId
	 * @return
	 */
	public static boolean insertKeyWord(Context context, String keyWord, String comID, String userId) {
		if (db == null)
			db = new CloudKeyWordDBHelp(context);
		boolean success;
		success = db.insertKeyWord(keyWord, comID, userId);
		return success;
	}
	
	/**
	 * 删除所有关键字
	 * @param context
	 * @param comID
	 * @param userId
	 */
	public static void delAllKeyWords(Context context, String comID, String userId) {
		if (db == null)
			db = new CloudKeyWordDBHelp(context);
		db.deleteAllKeyWords(comID, userId);
	}
	
	
}
