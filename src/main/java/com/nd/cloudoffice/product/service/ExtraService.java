/*
 * Fetches extra product dimension data on the shared NDApp thread pool each time a start request
 * arrives. It saves the returned data as JSON in preferences under "extra", and stops itself
 * through ServiceHelper whether the request succeeds or throws. Binding is not supported.
 */
package com.nd.cloudoffice.product.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.entity.ExtraDataResp;
import com.nd.cloudoffice.product.utils.JSONHelper;

import http.HTTPException;

public class ExtraService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		doTask();
		// The fetch runs on the pool, so this returns at once with the base class's restart mode
		// while the task goes on.
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void doTask() {
		NDApp.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					ExtraDataResp cMap = ProductAddBz.getProsDim(0);
					//不管有没有请求到，都要关闭服务
					ServiceHelper.stopExtraService(getApplicationContext());
					// Preferences are written only when both the response and its data are
					// non-empty, so an empty reply keeps any value stored earlier.
					if (Helper.isNotEmpty(cMap) && Helper.isNotEmpty(cMap.getData())) {
						PreferencesUtil.setString(getApplicationContext(), "extra", JSONHelper.Object2Json(cMap.getData()));
					}
				} catch (HTTPException e) {
					//异常的情况
					ServiceHelper.stopExtraService(getApplicationContext());
					e.printStackTrace();
				}
			}
		});
	}
}
