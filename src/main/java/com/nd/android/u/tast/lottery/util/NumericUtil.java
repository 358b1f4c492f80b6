/*
 * Tells whether a string consists only of ASCII digits.
 */
package com.nd.android.u.tast.lottery.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 数值有关的工具类
 *
 */
public final class NumericUtil {
	
	/**
	 * 判断给定字符串是否为数字
	 * 
	 * @param string
	 */
	public static boolean isNumeric(String string) {
		boolean res = false;
		if (TextUtils.isEmpty(string)) return res;
		
		// Null and empty strings are excluded above, so at least one digit is needed. 007 passes;
		// -1, 1.5 and " 1" fail.
		res = Pattern.compile("[0-9]*").matcher(string).matches();
		
		return res;
	}
}
