package com.erp.android.common;

import android.os.Bundle;

import com.nd.erp.skin.activity.ErpSkinActivity;

/**
 * Base of the ERP screens: a screen prepares its fields in onBeforeCreate and builds its views in
 * onBaseCreate.
 */
public class BaseActivity extends ErpSkinActivity {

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
