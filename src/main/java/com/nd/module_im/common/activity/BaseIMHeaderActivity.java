/*
 * Makes screens that extend it draw on a transparent window, applied in onCreate right after the
 * base header activity has set itself up.
 */
package com.nd.module_im.common.activity;

import android.os.Bundle;

import com.nd.commonResource.activity.BaseHeaderActivity;

/**
 * 设置了透明背景的Activity
 */
public class BaseIMHeaderActivity extends BaseHeaderActivity{
	
	/*
	 * Create the activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparentWindow();
	}

	/**
	 * 设置窗口背景透明
	 */
	protected void setTransparentWindow() {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
