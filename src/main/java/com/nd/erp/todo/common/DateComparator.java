/*
 * Sorts date group keys as strings. Known labels are first swapped for fixed sort keys so they
 * take set places among formatted dates. The ascending factory maps overdue, today, tomorrow and
 * the day after to "01" to "04", so they come before any yyyyMMdd key. The descending factories
 * map today, yesterday and the day before to keys made of nines, which stay above real dates, and
 * then negate the result.
 */
package com.nd.erp.todo.common;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 排序
 */
public class DateComparator implements Comparator<String> {

	private boolean mSortAsc;
	
	/**
	 * The label-to-key table is chosen by the factory. Strings not in it compare as themselves.
	 */
	private HashMap<String, String> mComparatorValue;
	private final static HashMap<String, String> DEM_COMPARATORVALUE = new HashMap<String, String>();

	private final static HashMap<String, String> D_COMPARATORVALUE = new HashMap<String, String>();
	static {
		DEM_COMPARATORVALUE.put("超期", "01");
		DEM_COMPARATORVALUE.put("今天", "02");
		DEM_COMPARATORVALUE.put("明天", "03");
		DEM_COMPARATORVALUE.put("后天", "04");

		// "99999999" compares above any eight-digit yyyyMMdd key whose year is below 9999, so
		// these labels sort as the newest dates.
		D_COMPARATORVALUE.put("今天", "99999999");
		D_COMPARATORVALUE.put("昨天", "99999998");
		D_COMPARATORVALUE.put("前天", "99999997");
	}

	private DateComparator(HashMap<String, String> comparatorValue, boolean sortAsc) {
		this.mComparatorValue = comparatorValue;
		this.mSortAsc = sortAsc;
	}
	/**
	 * 升序比较计划完成时间
	 */
	public static DateComparator getDemDateComparator() {
		return new DateComparator(DEM_COMPARATORVALUE, true);
	}
	/**
	 * 降序比较最新回复时间
	 */
	public static DateComparator getDDateComparator() {
		return new DateComparator(D_COMPARATORVALUE, false);
	}
	
	/**
	 * 降序比较实际完成时间
	 */
	public static DateComparator getFinishDateComparator() {
		return new DateComparator(D_COMPARATORVALUE, false);
	}

	public int compare(String lhs, String rhs) {
		String lKey = mComparatorValue.get(lhs);
		if (lKey == null) {
			lKey = lhs;
		}
		String rKey = mComparatorValue.get(rhs);
		if (rKey == null) {
			rKey = rhs;
		}
		int ret = lKey.compareTo(rKey);
		// For example, "99999999" against "99999998" gives 1, which is negated to -1, so today
		// sorts before yesterday.
		return mSortAsc ? ret : -ret;
	}
}
