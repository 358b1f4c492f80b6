/*
 * Lets a state filter popup report the chosen state as an int code.
 */
package com.nd.erp.esop.pop;

/**
 * 表单状态筛选的回调
 */
public interface OnStateSelListener {
	void onStateSelected(int state);
}
