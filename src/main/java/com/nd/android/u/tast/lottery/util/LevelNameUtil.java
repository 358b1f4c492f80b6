/*
 * Maps a 1-based prize rank to its name in the priselevel string array.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import com.nd.android.lottery.R;

/**
 * 抽奖中，奖项等级名的辅助类。
 * 
 *
 */
public final class LevelNameUtil {
	
	private static String[] levelNames = null;
	
	public static String getLevelName(Context context, int rank){
		levelNames = context.getResources().getStringArray(R.array.priselevel);

		// Rank 1 reads index 0. Rank 0, negative ranks or ranks past the array length give an
		// empty string. The array is reloaded on every call.
		if (rank >= 1 && rank <= levelNames.length) {
			return levelNames[rank - 1];
		} else {
			return "";
		}
	}
}
