/*
 * Lets a date filter popup report its choice as a count of days.
 */
package com.nd.erp.esop.pop;

/**
 * 表单日期筛选的回调：最近几天，0 为不限
 */
public interface OnDateSelListener {
	void onNearDaysSel(int nearDays);
}
