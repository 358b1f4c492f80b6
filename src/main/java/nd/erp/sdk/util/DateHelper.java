package nd.erp.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Date formatting and arithmetic shared by the ERP modules. Text dates are "yyyy-MM-dd" and
 * "yyyy-MM-dd HH:mm:ss"; weekdays are numbered from Sunday = 0 (dayOfWeek) unless said otherwise.
 */
public class DateHelper {

	/** Weekday names, Sunday first. */
	public static final String[] WEEKSTR = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	public static final String[] WEEKASC = WEEKSTR;
	public static final String[] WEEKDATE = { "日", "一", "二", "三", "四", "五", "六" };

	/** Month of a date ("yyyy-MM"). */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	/** Day of a date ("yyyy-MM-dd"). */
	public static final SimpleDateFormat daysdf = new SimpleDateFormat("yyyy-MM-dd");

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String DateFormat(Date date) {
		return format("yyyy-MM-dd", date);
	}

	public static String DateTimeFormat(Date date) {
		return format("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String TimeFormat(Date date) {
		return format("HH:mm", date);
	}

	/** Reads any of the text forms above ; unreadable text throws. */
	public static Date buildDate(String text) {
		String s = text.trim().replace('T', ' ');
		for (String p : PATTERNS) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				return f.parse(s);
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new IllegalArgumentException("Unreadable date: " + text);
	}

	public static Date Add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/** The day of the date at 00:00:00. */
	public static Date getDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The day of {@code day} with the time of day of {@code time}. */
	public static Date dateSpell(Date day, Date time) {
		Calendar d = Calendar.getInstance();
		d.setTime(day);
		Calendar t = Calendar.getInstance();
		t.setTime(time);
		d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		d.set(Calendar.SECOND, t.get(Calendar.SECOND));
		d.set(Calendar.MILLISECOND, 0);
		return d.getTime();
	}

	/** Whole calendar days from begin to end (negative when end is earlier). */
	public static int dateDiff(Date begin, Date end) {
		Calendar b = Calendar.getInstance();
		b.setTime(getDate(begin));
		Calendar e = Calendar.getInstance();
		e.setTime(getDate(end));
		long ms = e.getTimeInMillis() + e.get(Calendar.DST_OFFSET) - b.getTimeInMillis() - b.get(Calendar.DST_OFFSET);
		return (int) Math.round(ms / 86400000.0);
	}

	/** Whole calendar days between two dates written as text. */
	public static int dateDiff(String begin, String end) {
		return dateDiff(buildDate(begin), buildDate(end));
	}

	/** Hours from begin to end, to one decimal. */
	public static double hourDiff(Date begin, Date end) {
		return Math.round((end.getTime() - begin.getTime()) / 360000.0) / 10.0;
	}

	/** 0 = Sunday ... 6 = Saturday. */
	public static int dayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Today's weekday, 1 = Sunday ... 7 = Saturday. */
	public static int getDayOfWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** The column of the date in a Monday-first week: 1 = Monday ... 7 = Sunday. */
	public static int getDayOfWeek(Date date) {
		int d = dayOfWeek(date);
		return d == 0 ? 7 : d;
	}

	public static String getWeekString(int dayOfWeek) {
		return "星期" + WEEKDATE[dayOfWeek];
	}

	/** Today's weekday name, as in "周三". */
	public static String getNowString() {
		return WEEKSTR[dayOfWeek(new Date())];
	}

	/** Which occurrence of its weekday today is in this month (the 2nd Wednesday gives 2). */
	public static int weekOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
	}

	/** Week of the year, weeks starting on Monday. */
	public static int weekOfYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/** Days of the month (1-12) of the year. */
	public static int getMaxDaysOfMonth(int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getDaysOfCurMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The seven days, Monday to Sunday, of the week holding the date (same time of day). */
	public static Date[] getCurWeekDays(Date date) {
		Date[] days = new Date[7];
		Date monday = Add(date, Calendar.DATE, 1 - getDayOfWeek(date));
		for (int i = 0; i < 7; i++) {
			days[i] = Add(monday, Calendar.DATE, i);
		}
		return days;
	}

	/**
	 * The Chinese calendar text of each day of the date's month: a festival's name, the month's
	 * name on its first day ("正月"), else the day ("初二").
	 */
	public static String[] getChinaDayArray(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String[] days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < days.length; i++) {
			Solar solar = Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, i + 1);
			Lunar lunar = solar.getLunar();
			List<String> festivals = new ArrayList<String>(lunar.getFestivals());
			festivals.addAll(solar.getFestivals());
			days[i] = !festivals.isEmpty() ? festivals.get(0)
					: lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
		}
		return days;
	}

	public static boolean isToday(Date date) {
		return DateFormat(date).equals(DateFormat(new Date()));
	}

	public static boolean isThisWeek(Date date) {
		return DateFormat(getCurWeekDays(date)[0]).equals(DateFormat(getCurWeekDays(new Date())[0]));
	}

	public static boolean isThisMonth(Date date) {
		return sdf.format(date).equals(sdf.format(new Date()));
	}
}
