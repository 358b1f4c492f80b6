/*
 * An ascending comparator for group keys. It ranks overdue, today, tomorrow and the day after as
 * "01" to "04", ahead of other strings, which compare as themselves.
 */
package com.nd.erp.todo.common;

import java.util.Comparator;
import java.util.HashMap;

public class ErpComDateComparator implements Comparator<String> {

	private final static HashMap<String, String> sComparatorValue = new HashMap<String, String>();

	static {
		sComparatorValue.put("超期", "01");
		sComparatorValue.put("今天", "02");
		sComparatorValue.put("明天", "03");
		sComparatorValue.put("后天", "04");
	}

	@Override
	public int compare(String lhs, String rhs) {
		String temp = sComparatorValue.get(lhs);
		if (temp == null) {
			temp = lhs;
		}
		String lKey = temp;
		temp = sComparatorValue.get(rhs);
		if (temp == null) {
			temp = rhs;
		}
		String rKey = temp;
		// For example, tomorrow's key "03" against a date key starting with '2' gives a negative
		// result, so tomorrow comes first.
		int ret = lKey.compareTo(rKey);
		return ret;
	}
}
