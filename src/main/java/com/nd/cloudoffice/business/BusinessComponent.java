/*
 * Registers the business module with the app framework and turns named page requests into Android
 * activity launches. The framework calls goPage for plain navigation and goPageForResult when a
 * caller waits for a selection. In both cases the page name picks the activity and URI parameters
 * are copied into intent extras. The login and logout hooks reset shared user state: logout clears
 * the static organisation and user ids in BaseHelper.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.business.activity.BusinessAddActivity;
import com.nd.cloudoffice.business.activity.BusinessDetailActivity;
import com.nd.cloudoffice.business.activity.BusinessHomeActivity;
import com.nd.cloudoffice.business.activity.BusinessListForCusActivity;
import com.nd.cloudoffice.business.activity.SelectBusinessActivity;
import com.nd.cloudoffice.business.activity.SelectContactsActivity;
import com.nd.cloudoffice.business.activity.SelectCusActivity;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class BusinessComponent extends ComponentBase {

	public BusinessComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Ignores the URI and always returns a wrapper naming the home activity.
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		PageWrapper p = new PageWrapper(BusinessHomeActivity.class.getName());
		return p;
	}

	@Override
	/**
	 * 跳转到指定页面
	 */
	public void goPage(Context context, PageUri uri) {
		// Page names are matched exactly and case-sensitively. A name matching none of the four
		// branches starts nothing.
		if(uri.getPageName().equals("mainPage")){
			Intent intent=new Intent(context, BusinessHomeActivity.class);
			// A non-Activity context, such as an application or service context, has no task to
			// join, so Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if(uri.getPageName().equals("businessDetail")){
			Intent intent=new Intent(context, BusinessDetailActivity.class);
			// The URI's "businessId" parameter is passed to the detail screen under the key
			// "busId".
			intent.putExtra("busId", uri.getParam().get("businessId"));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if(uri.getPageName().equals("BUSNewPage")){
			Intent intent=new Intent(context, BusinessAddActivity.class);
			// Without parameters the add screen opens with no customer preset and no "type" extra.
			if(uri.getParam()!=null){
				intent.putExtra("cusId", uri.getParam().get("customerID"));
				intent.putExtra("cusName", uri.getParam().get("customerName"));
				intent.putExtra("type", 0);
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if(uri.getPageName().equals("BUSByCustomer")){
			Intent intent=new Intent(context, BusinessListForCusActivity.class);
			if(uri.getParam()!=null){
				intent.putExtra("cusId", uri.getParam().get("customerID"));
				intent.putExtra("cusName", uri.getParam().get("customerName"));
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onInit() {
		// Builds the module's service URLs from the host environment once the framework
		// initialises the component.
		BusinessConfig.initUrls(getEnvironment());
	}

	@Override
	/**
	 * 进行页面跳转时加载固定的页面
	 */
	public void goPageForResult(PageUri uri, ICallBackListener listener) {
		// Each selector is started from the listener's activity with the listener's request code.
		// The picked value is therefore delivered to that activity's result callback under that
		// code.
		if(uri.getPageName().equals("selectCustomer")){
			Intent intent=new Intent(listener.getActivityContext(), SelectCusActivity.class);
			if(uri.getParam()!=null){
				intent.putExtra("customerId", uri.getParam().get("customerId"));
			}
			listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
		}else if(uri.getPageName().equals("selectContacts")){
			Intent intent=new Intent(listener.getActivityContext(), SelectContactsActivity.class);
			if(uri.getParam()!=null){
				// Boolean.parseBoolean gives true only for "true" in any letter case. For example,
				// "TRUE" yields true, while "1", "yes" or a missing value yields false.
				intent.putExtra("isMulti", Boolean.parseBoolean(uri.getParam().get("isMulti")));
				intent.putExtra("contactsIds", uri.getParam().get("contactsIds"));
			}
			listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
		}else if(uri.getPageName().equals("selectBusiness")){
			Intent intent=new Intent(listener.getActivityContext(), SelectBusinessActivity.class);
			if(uri.getParam()!=null){
				intent.putExtra("businessId", uri.getParam().get("businessId"));
				intent.putExtra("customerId", uri.getParam().get("customerId"));
			}
			listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
		}
		
	}

	@Override
	public void loginInEvent(MapScriptable param) {
		// The superclass handling runs first, then this module starts contact syncing and reloads
		// the person info.
		super.loginInEvent(param);
		// The new account's headers are built again on the next screen (BaseController.resume).
		MEApplication.setUcHeader(null);
		getContext().startService(new Intent(getContext(), SyncService.class));
		// Both callbacks are empty, so the outcome of the reload is not acted on here.
		CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onUserExternalInfoGetted(boolean isSuccess) {
				
			}
			
			@Override
			public void onUidAndOidGetted(boolean isSuccess) {
				
			}
		}, true);
	}

	@Override
	public void logOutEvent(MapScriptable param) {
		// Cached person info and the static ids are cleared before the superclass hook runs.
		CloudPersonInfoBz.clearPersonInfo();
		BaseHelper.orgId = null;
		BaseHelper.ucId = null;
		super.logOutEvent(param);
	}
}
