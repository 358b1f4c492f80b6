/*
 * Null and blank checks for strings and lists, plus dp-to-pixel conversion and screen width, both
 * read from the context's display metrics.
 */
package com.nd.cloudoffice.joblog.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Utils {

	public Utils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static boolean isEmpty(String s) {
		return !notEmpty(s);
	}
	
	public static boolean isEmpty (List<?> en) {
		return !notEmpty(en);
	}
	
	public static boolean notEmpty(String s) {
		// A string of only whitespace counts as empty.
		return !(s == null || "".equals(s.trim()));
	}
	
	public static boolean notEmpty(List<?> en) {
		return !(en == null || en.size() == 0);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 with the value's sign before truncating, which rounds half away from zero. At
		// density 1.5, 5 dp gives 7.5 + 0.5 = 8 px, and -5 dp gives -8.
		return (int) ((dpValue >= 0 ? 1 : -1) * 0.5f + dpValue * scale);
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}
