package com.nd.erp.cloudoffice.utils;

import java.util.Calendar;

/**
 * Date formats (the office library's) and the bounds of the current month.
 */
public class DateUtil extends com.nd.android.cloudoffice.utils.DateUtil {
	public static final String FORMAT_HM = "HH:mm";

	/** The first moment of the current month in the format. */
	public static String getFirstDateFormMonth(String format) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return date2Str(c.getTime(), format);
	}

	/** The last moment of the current month in the format. */
	public static String getLastDateFormMonth(String format) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		return date2Str(c.getTime(), format);
	}
}
