/*
 * Connects the CRM module to the app-factory component framework and routes its pages. onInit and
 * loginInEvent set the service URLs from the environment. goPage and goPageForResult turn a
 * PageUri's page name and parameters into intents for the CRM activities. afterInit subscribes
 * onSelectContact to the contact-selection event, which passes a chosen contact on as a broadcast.
 * Login reloads user info and starts the tag services, and logout clears the cached person info
 * before the base handling runs. Both navigation methods ignore unknown page names, and getPage
 * returns the customer home page whatever the URI is.
 */
package com.nd.cloudoffice.crm;

import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.util.ServiceHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CrmContactsSelectActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailCompanyActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailPersonalActivity;
import com.nd.cloudoffice.crm.view.CusAddActivity;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.CusHomeActivity;
import com.nd.cloudoffice.crm.view.CusSelectActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class CustomerComponent extends ComponentBase {

	public CustomerComponent( ) {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// The method name given here has to match onSelectContact below, or the event reaches
		// nothing.
		AppFactory.instance().registerEvent(getContext(),
				"event_select_contact", getId(),
				"onSelectContact",true);
	}

	@Override
	public PageWrapper getPage(Context context, final PageUri pageUri) {
		// Both arguments are ignored, so every page request resolves to the customer home
		// activity.
		PageWrapper cpage = null;
		cpage = new PageWrapper(CusHomeActivity.class.getName());
		return cpage;
	}

	@Override
	public void goPage(final Context context, final PageUri pageUri) {
		// Each branch compares the page name, and a name that matches none starts nothing.
		if (pageUri.getPageName().equals("customerPage")) {
			Map<String, String> param = pageUri.getParam();
			boolean isCurrentMonth;
			// With no parameters the flag is false, and only the exact string "1" makes it true:
			// isCurrentMonth=1 gives true, isCurrentMonth=true gives false.
			if (param == null) {
				isCurrentMonth = "1".equals("")?true:false;
			} else {
				isCurrentMonth = "1".equals(param.get("isCurrentMonth"))?true:false;
			}
			IntentHelp.toCusHomectivity(context,isCurrentMonth);

		} else if (pageUri.getPageName().equals("customerCompanyDetailPage")) {
			// customerId has to be a decimal long, because a non-numeric value makes
			// Long.parseLong throw NumberFormatException out of goPage, as this branch has no try.
			// Without an id the activity starts with no customerId extra.
			String cusId = pageUri.getParam() == null ? null : pageUri.getParam().get("customerId");
			Intent intent = new Intent(context, CrmCusDetailCompanyActivity.class);
			if(cusId != null ){
				intent.putExtra("customerId",Long.parseLong(cusId) );
			}
			// NEW_TASK lets the activity start from a context that is not an Activity, such as the
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (pageUri.getPageName().equals("customerPersonalDetailPage")) {
			String cusId = pageUri.getParam() == null ? null : pageUri.getParam().get("customerId");
			Intent intent = new Intent(context, CrmCusDetailPersonalActivity.class);
			if(cusId != null ){
				intent.putExtra("customerId", Long.parseLong(cusId));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if (pageUri.getPageName().equals("customerPersonalCreatePage")) {
			Intent intent = new Intent(context, CusAddPersonalActivity.class);
			Map<String, String> param = pageUri.getParam();
			if(param != null){
				String customerId = param.get("customerId");
				if(customerId != null ){
					// The type extra 3 is set only when a customerId comes with it; otherwise the
					// activity receives neither extra.
					intent.putExtra("type", 3);
					intent.putExtra("customerId", Long.parseLong(customerId));
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if (pageUri.getPageName().equals("customerCompanyCreatePage")) {
			try
			{
				Intent intent = new Intent(context, CusAddActivity.class);
				Map<String, String> param = pageUri.getParam();
				if(param != null){
					String yellowPagesId = param.get("yellowPagesId");
					String type = param.get("type");
					// Both values are required. Type 1 becomes extra 4 and type 2 becomes extra 5,
					// while any other number adds only yellowPagesId. A non-numeric type throws
					// inside the try, so the catch logs it and no activity starts.
					if(yellowPagesId != null && type != null ){
						int pagetype = Integer.parseInt(type);
						if(pagetype == 1){
							intent.putExtra("type", 4);
						}else if(pagetype == 2 ){
							intent.putExtra("type", 5);
						}
						intent.putExtra("yellowPagesId", yellowPagesId);
					}

				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onInit() {
		CrmConfig.initUrls(getEnvironment());
	}

	/**
	 * 选择联系人结果返回
	 * 
	 * @param context
	 * @param scriptable
	 */
	public void onSelectContact(Context context, final MapScriptable scriptable) {
		try {
			// A contact_key value that is not a String throws ClassCastException, which the catch
			// below logs and swallows.
			String lData = (String) scriptable.get("contact_key");
			if (Utils.notEmpty(lData)) {
				// Receivers of this action get the raw contact string under contacts, with type
				// 123; an empty or missing value sends nothing.
				Intent intent = new Intent("com.crm.customerChangeAction");
				intent.putExtra("type", 123);
				intent.putExtra("contacts", lData);
				getContext().sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void goPageForResult(PageUri pageUri, final ICallBackListener listener) {
		if (pageUri.getPageName().equals("customerSearch")) {
			// Starting from the listener's activity with its request code sends the result back to
			// that caller.
			Intent intent = new Intent(listener.getActivityContext(), CusSelectActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("lType",5);
			listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
		}else if(pageUri.getPageName().equals("customerPersonalChoosePage")) {
			Intent intent = new Intent(listener.getActivityContext(),CrmContactsSelectActivity.class);
			Map<String, String> param = pageUri.getParam();
			// Multi-select stays on unless isMulti is exactly "false", and with no parameters it
			// is on and contacts is null.
			intent.putExtra(CrmContactsSelectActivity.MULTI, param == null || !"false".equals(param.get("isMulti")));
			intent.putExtra("contacts", param == null ? null : param.get("contacts"));
			listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
		}
	}

	@Override
	public void logOutEvent(MapScriptable scriptable) {
		// Cached person info is cleared before the base logout handling runs.
		CloudPersonInfoBz.clearPersonInfo();
		super.logOutEvent( scriptable);
	}

	@Override
	public void loginEvent(MapScriptable scriptable) {
		super.loginEvent(scriptable);
	}

	@Override
	public void loginInEvent(MapScriptable scriptable) {
		// Sets up the URLs the same way as onInit, repeated on each login before user info is
		// reloaded.
		CrmConfig.initUrls(getEnvironment());
		CloudPersonInfoBz.reInitUserInfo(getContext(),new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void onUidAndOidGetted(boolean isSuccess) {}
			public void onUserExternalInfoGetted(boolean isSuccess) {}
		},false);

		ServiceHelper.startTagService(getContext());
		ServiceHelper.startConTagService(getContext());
		super.loginInEvent(scriptable);
	}
}
