/*
 * Plugs the cloud office module into the app-factory component framework. The constructor
 * publishes itself through a static field, onInit sets up URLs for the current environment, and
 * afterInit copies the menu_title_bar property into the cloud_home_menu preferences. Page requests
 * arrive by name: getPage maps mainPage, workPage and appPage to one of three activity class
 * names, falling back to the home activity. goPage starts the matching activity directly and does
 * nothing for other names.
 */
package com.nd.erp.cloudoffice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nd.erp.cloudoffice.common.CloudHomeConfig;
import com.nd.erp.cloudoffice.view.CloudOfficeAppActivity;
import com.nd.erp.cloudoffice.view.CloudOfficeHomeActivity;
import com.nd.erp.cloudoffice.view.CloudOfficeWorkActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 云筑办公组件
 * 
 */
public class CloudHomeComponent extends ComponentBase {
	private Context mContext;

	/**
	 * Set by each constructor call, so getInstance returns the most recently created component, or
	 * null before any is built.
	 */
	private static CloudHomeComponent instance; //外部保存实例

	public CloudHomeComponent() {
		super();
		instance = this;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static CloudHomeComponent getInstance() {
		return instance;
	}

	/**
	 * 可对环境配置进行初始化，环境配置在此处初始化
	 */
	@Override
	public void onInit() {
		// Passes the component's environment to CloudHomeConfig so its URLs are chosen for that
		// environment.
		CloudHomeConfig.initUrls(getEnvironment());
	}

	/**
	 * 可以释放资源
	 */
	@Override
	public void onDestroy() {

	}

	@Override
	public void logOutEvent(MapScriptable scriptable) {
		super.logOutEvent(scriptable);
	}

	@Override
	public void loginInEvent(MapScriptable scriptable) {
		super.loginInEvent(scriptable);
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// Keeps the application context rather than an activity context, so the field is not tied
		// to any one screen.
		mContext = AppFactory.instance().getApplicationContext();
		try {
			// If getProperty or the preference write throws, the stack trace is printed and
			// startup continues without the stored title.
			String s = this.getProperty("menu_title_bar");
			// Mode 0 is Context.MODE_PRIVATE; commit below writes synchronously, so the value is
			// on disk before afterInit returns.
			SharedPreferences preferences = mContext.getSharedPreferences("cloud_home_menu", 0);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("menu_title_bar", s);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * gopage 入口，开发者根据相应规则自行处理
	 */
	@Override
	public void goPage(Context context, PageUri uri) {
		// The uri and its page name must be non-null, since equals is called on the name.
		if (uri.getPageName().equals("mainPage")) {
			Intent cloudApprovalActivity = new Intent(context, CloudOfficeHomeActivity.class);
			// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity; every
			// branch sets it.
			cloudApprovalActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cloudApprovalActivity);
		} else if (uri.getPageName().equals("workPage")) {
			Intent cloudOfficeWorkActivity = new Intent(context, CloudOfficeWorkActivity.class);
			cloudOfficeWorkActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cloudOfficeWorkActivity);
		}else if(uri.getPageName().equals("appPage")){
			Intent cloudOfficeAppActivity = new Intent(context, CloudOfficeAppActivity.class);
			cloudOfficeAppActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cloudOfficeAppActivity);
		}
	}

	/**
	 * 根据页面名返回对应的页面，未知页面返回首页
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		
		if (uri.getPageName().equals("mainPage")) {
			return new PageWrapper(CloudOfficeHomeActivity.class.getName());
		} else if (uri.getPageName().equals("workPage")) {
			return new PageWrapper(CloudOfficeWorkActivity.class.getName());
		} else if(uri.getPageName().equals("appPage")){
			return new PageWrapper(CloudOfficeAppActivity.class.getName());
		}
		// Any other page name resolves to the home activity, unlike goPage, which ignores unknown
		// names.
		return new PageWrapper(CloudOfficeHomeActivity.class.getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
