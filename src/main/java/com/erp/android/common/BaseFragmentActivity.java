package com.erp.android.common;

import android.os.Bundle;

import com.nd.erp.skin.activity.ErpSkinFragmentActivity;

/**
 * Base of the ERP screens made of fragments, with the hooks of BaseActivity.
 */
public class BaseFragmentActivity extends ErpSkinFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		onBaseCreate(savedInstanceState);
	}

	protected void onBeforeCreate(Bundle savedInstanceState) {
	}

	protected void onBaseCreate(Bundle savedInstanceState) {
	}
}
