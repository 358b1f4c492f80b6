/*
 * Activity shown when no network is available: it sets its layout, runs the header activity's
 * component, value and event setup in that order, then sets the no-network title and shows the
 * back view.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.ModuleResources;

/**
 * 当前无可用网络。
 */
public class NetUnReachActivity extends BaseHeaderActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ModuleResources.LayoutIds.im_chat_activity_netunreach);

		initComponent();
		initComponentValue();
		initEvent();
	}
	
	@Override
	protected void initComponentValue()
	{
		super.initComponentValue();
		setHeaderTitle(ModuleResources.StringIds.im_chat_netunreach);
		backView.setVisibility(View.VISIBLE);
	}
}
