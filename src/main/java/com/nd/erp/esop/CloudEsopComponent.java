/*
 * Connects the ESOP module to the app-factory component lifecycle. On init it sets URLs from the
 * environment, on login it refreshes the cached user identity and then starts form syncing, and on
 * logout it clears that identity. Both getPage and goPage first copy the "dis_homeBack_button"
 * property into the default shared preferences so the opened activities can read it. goPage then
 * routes by page name, passing URI params and the user fields cached in CloudPersonInfoBz as
 * intent extras or to IntentHelp. The constructor sets the static instance, so getInstance returns
 * the most recently built component, or null before any is built.
 */
package com.nd.erp.esop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.erp.esop.common.DBSynDataUtil;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.view.EsopHomeActivity;
import com.nd.erp.esop.view.SopWebDetailActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class CloudEsopComponent extends ComponentBase {

	    public static CloudEsopComponent instance;
        public static CloudEsopComponent getInstance(){
    	    return instance;
       }

    public CloudEsopComponent() {
         instance = this;
         // never runs; only keeps a reference to Hack
         if (Boolean.FALSE) {
             System.out.println(Hack.class);
         }
    }

	@Override
	public void logOutEvent(MapScriptable params) {
		// Cached identity is dropped before the base class handles the logout event.
		CloudPersonInfoBz.clearPersonInfo();
		super.logOutEvent(params);
	}

	@Override
	public void loginInEvent(MapScriptable params) {
		// The listener reacts once the uid and oid lookup finishes; the trailing false is passed
		// through unchanged.
		CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onUidAndOidGetted(boolean succeed) {
				// Syncing needs the org and user ids, so it runs only when they were obtained; on
				// failure nothing is synced and SyncService is not started.
				if (succeed) {
					EsopConfig.initPageCodes(AppFactory.instance().getApplicationContext());
					// Form sync uses the freshly obtained oid and uid, while the form HTML sync
					// passes only the oid and a fixed version string.
					DBSynDataUtil.synUpdateForms(getContext(), CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), null);
					DBSynDataUtil.synFormHtmls(getContext(), CloudPersonInfoBz.getUcOid(), "2.0");
					// SyncService is started after both sync calls have been issued.
					getContext().startService(new Intent(getContext(), SyncService.class));
				}
			}
			
			@Override
			public void onUserExternalInfoGetted(boolean succeed) {
				
			}
		}, false);
		super.loginInEvent(params);
	}

	@Override
	public void onInit() {
		// URLs depend on the environment the framework reports, so they are set here before any
		// page uses them.
		EsopConfig.initUrls(getEnvironment());
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// The property defaults to true when not configured; commit writes synchronously, before
		// the page is returned.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("dis_homeBack_button",
				getPropertyBool("dis_homeBack_button", true));
		edit.commit();

		// The page URI is not consulted here: every request returns the home activity.
		return new PageWrapper(EsopHomeActivity.class.getName());
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("dis_homeBack_button",
				getPropertyBool("dis_homeBack_button", true));
		edit.commit();
		// Matching order matters: esopHome must match exactly, any name containing esopForm opens
		// the web detail page, and the remaining pages need exact names; an unknown name opens
		// nothing.
		String pageName = pageUri.getPageName();

		if (pageName.equals("esopHome")) {
			Intent intent = new Intent(context, EsopHomeActivity.class);
			// NEW_TASK lets startActivity work when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (pageName.contains("esopForm") ) {
			// pageCode and pkey come from the URI params; a missing key yields a null extra.
			Map<String, String> params = pageUri.getParam();
			String pageCode = params.get("pageCode");
			String pkey = params.get("pkey");

			Intent intent = new Intent(context, SopWebDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pageCode", pageCode);
			intent.putExtra("voucherCode", "");
			intent.putExtra("pkey", pkey);
			intent.putExtra("title", "");
			intent.putExtra("userID", CloudPersonInfoBz.getUcUid());
			intent.putExtra("userName", CloudPersonInfoBz.getPersonName());
			intent.putExtra("userDepName", CloudPersonInfoBz.getDeptName());
			intent.putExtra("companyid", CloudPersonInfoBz.getUcOid());
			context.startActivity(intent);
		} else if (pageName.equals("createForm") ) {
			Map<String, String> params = pageUri.getParam();
			String pageCode = params.get("pageCode");
			String formType = params.get("formType");
			String formName = params.get("formName");
			IntentHelp.toFormDetail(context, pageCode, "", "", formName, CloudPersonInfoBz.getPersonName(), CloudPersonInfoBz.getDeptName(), false, formType);
		} else if (pageName.equals("esopMyApply") ) {
			// The counts object is read from the local form database for the current oid and uid.
			IntentHelp.toMyApply(context, CloudFormDBManager.getFormCount(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid()));
		} else if (pageName.equals("esopMyApproval") ) {
			// The approval page receives only the count of undone approvals, not the whole counts
			// object.
			IntentHelp.toMyApproval(context, CloudFormDBManager.getFormCount(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid()).getFormApprovalUnDoneCount());
		} else if (pageName.equals("esopMySend") ) {
			IntentHelp.toMySend(context, CloudFormDBManager.getFormCount(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid()));
		}
	}

}
