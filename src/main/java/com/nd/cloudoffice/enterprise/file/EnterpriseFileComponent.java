/*
 * Routes the app framework's page requests for this module to its activities and handles its
 * lifecycle hooks. getPage always returns a wrapper for EnterPriseMainActivity. goPage starts the
 * main activity for "mainPage" or the shared-list activity for "shareDetailPage"; any other name
 * does nothing. onInit sets the server addresses through EnterpriseFileConfig.initUrls, so code
 * that builds request URLs depends on it running first. Logout and openTab call into
 * CloudPersonInfoBz, and openTab also starts SyncService.
 */
package com.nd.cloudoffice.enterprise.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPriseFrontListActivity;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPriseMainActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.net.URLDecoder;
import java.util.Map;

public class EnterpriseFileComponent extends ComponentBase {


	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		return new PageWrapper(EnterPriseMainActivity.class.getName());
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		if (pageUri.getPageName().equals("mainPage")) {
			Intent intent = new Intent(context, EnterPriseMainActivity.class);
			// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
			// context such as the application context.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		else if(pageUri.getPageName().equals("shareDetailPage")) {
			Intent intent = new Intent(context, EnterPriseFrontListActivity.class);
			Map<String, String> uriParam =pageUri.getParam();
			// Parameters that are absent stay null and are still put as extras, so the receiving
			// activity reads null for them.
			String docIds = null;
			String dirNo = null;
			String name = null;
			if (uriParam != null && uriParam.containsKey("docIds")) {
				docIds =uriParam.get("docIds");
			}
			if (uriParam != null && uriParam.containsKey("dirNo")) {
				dirNo = uriParam.get("dirNo");
			}
			if (uriParam != null && uriParam.containsKey("name")) {
				// The single-argument decode uses the platform default charset, so "a%20b" or
				// "a+b" becomes "a b".
				name = URLDecoder.decode(uriParam.get("name"));
			}
			intent.putExtra("docIds", docIds);
			intent.putExtra("dirNo",dirNo);
			intent.putExtra("name", name);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
	
		
		
	}

	@Override
	public void loginOutEvent(MapScriptable mapScriptable) {
		// Base logout handling runs before the module clears its person info.
		super.loginOutEvent(mapScriptable);
		
		CloudPersonInfoBz.clearPersonInfo();
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onInit() {
		// The environment type picks which set of server base URLs is stored in the static config.
		EnterpriseFileConfig.initUrls(getEnvironment());

	}

	public void openTab(Context context , MapScriptable scriptable){
		Log.i("EnterpriseFileComponent", "------openTab-------");
		
		// Uses the component's own context, not the one passed in, for both the service start and
		// the user-info refresh.
		getContext().startService(new Intent(getContext(), SyncService.class));
		// Both callbacks ignore their success flags, so a failed refresh is not reported here.
		CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
			
			@Override
			public void onUserExternalInfoGetted(boolean isSuccess) {
			}
			
			@Override
			public void onUidAndOidGetted(boolean isSuccess) {
			}
		}, true);
	}
	
}
