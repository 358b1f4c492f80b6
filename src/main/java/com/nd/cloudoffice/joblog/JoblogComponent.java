/*
 * Connects the job-log module to the app-factory component framework. onInit picks the server base
 * URL from the environment. getPage and goPage open the home or detail screen for a page name. The
 * login and logout events refresh or clear user and organization state. SysContext.serverUrl and
 * BaseHelper's orgId and ucId are static, so values set here last for the whole process until they
 * are reset.
 */
package com.nd.cloudoffice.joblog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;
import com.nd.cloudoffice.joblog.activity.JoblogDetailActivity;
import com.nd.cloudoffice.joblog.common.BaseHelper;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 
 * 名称：JoblogComponent 
 * 注释：工作日志组件
 *
 */
public class JoblogComponent extends ComponentBase {

	public JoblogComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onInit() {

		// Only the FORMAL environment gets the production host; every other environment type gets
		// the staging host.
		if(getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL ){
			SysContext.serverUrl = "http://work.example";
		}else {
			SysContext.serverUrl = "http://staging.example";
		}

		// The same environment value is also stored in EnvConfig, next to the URL chosen above.
		EnvConfig.setCurEnvType( getEnvironment());

	}

	@Override
	public PageWrapper getPage( Context context,PageUri pageUri) {

		// The returned wrapper always names the home activity, whatever the page name; for the
		// detail page, the detail activity is also started directly below.
		PageWrapper pageWrapper = new PageWrapper(JbHomeActvity.class.getName());

		// The log id is read from the "logId" parameter and passed on as "jId"; without parameters
		// the extra is simply absent.
		if("CloudLogDetailPage".equals(pageUri.getPageName())){
			Intent intent = new Intent(context,JoblogDetailActivity.class);
			if (pageUri.getParam() != null){
				intent.putExtra("jId", (String)pageUri.getParam().get("logId"));
			}

			// Starting an activity from a non-Activity context, such as the application, needs
			// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.putExtra("type", "2");
			context.startActivity(intent);
		}
		
		return pageWrapper;
	}
	

	@Override
	public void goPage(Context context,PageUri pageUri) {
		String pageName = pageUri.getPageName();

		// Page names other than these two are ignored and nothing is started.
		if ("CloudLogHome".equals(pageName)) {
			Intent intent = new Intent(context, JbHomeActvity.class);
			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if("CloudLogDetailPage".equals(pageName)){
			Intent intent = new Intent(context, JoblogDetailActivity.class);
			if (pageUri.getParam() != null)
				intent.putExtra("jId", (String)pageUri.getParam().get("logId"));

			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.putExtra("type", "2");
			context.startActivity(intent);
		}
	}


	@Override
	public void loginInEvent(MapScriptable mapScriptable) {
		super.loginInEvent(mapScriptable);
		// Both listener callbacks are empty, so the outcome of re-reading user info is not acted
		// on here.
		CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onUserExternalInfoGetted(boolean b) {
					}

					@Override
					public void onUidAndOidGetted(boolean b) {
					}
				}, true);
		// A failure to start the sync service is only logged, so the rest of login handling still
		// completes.
		try {
			getContext().startService(new Intent(getContext(),SyncService.class));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void logOutEvent(MapScriptable mapScriptable) {
		// Person info and the cached org and UC ids are cleared before the parent's logout
		// handling runs.
		CloudPersonInfoBz.clearPersonInfo();
		BaseHelper.orgId = null;
		BaseHelper.ucId = null;
		super.logOutEvent(mapScriptable);
	}
	@Override
	public void goPageForResult(PageUri paramWebPageBean,
			ICallBackListener paramAppCallBackListener) {
		
		
	}
	@Override
	public void onDestroy() {
		
	}

}
