/*
 * Single-callback interface; implementers react when onBottom fires.
 */
package com.nd.cloudoffice.business.widget;

public interface OnBottomListener {
	/**
	 * 底部事件
	 */
	public void onBottom();
}
