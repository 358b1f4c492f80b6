/*
 * Account component hooked into the app factory framework. It maps page URIs and page names to
 * this module's activities, or forwards them to other components. It also reacts to login and
 * logout events. The constructor stores the newest instance for getInstance. onInit picks the
 * domain host by environment and registers lifecycle callbacks that keep mActivities filled, which
 * getBaseActivity reads. afterInit subscribes to the logout event, which then reaches receiveEvent
 * as REQUEST_LOGOUT. loginEvent broadcasts a relogin action and starts SubmitInvitation when an
 * invite company id is stored.
 */
package com.nd.cloudoffice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.account.SubmitInvitation;
import com.nd.cloudoffice.account.ui.activity.CoChangeAccountTipActivity;
import com.nd.cloudoffice.account.ui.activity.CoCheckPwdActivity;
import com.nd.cloudoffice.account.ui.activity.CoLoadingActivity;
import com.nd.cloudoffice.account.ui.activity.CoSecurityPageActivity;
import com.nd.cloudoffice.account.ui.activity.UcFindPasswordActivity;
import com.nd.cloudoffice.account.ui.activity.UcModifyPasswordActivity;
import com.nd.cloudoffice.account.ui.activity.UcModifyPhoneActivity;
import com.nd.cloudoffice.account.ui.activity.UcRegisterActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帐号组件
 * 
 */
public class COAccountComponent extends ComponentBase {
	/** 内部管理页 */
	// 创建企业页
	public static final String URI_LOGIN_SUCCESS = "createEnterprisePage";
	// 预加载页
	public static final String URI_PRELOAD_PAGE = "preloadingPage";
	// 加入页
	public static final String URI_JOIN_ENTERPRISE = "joinEnterprisePage";
	// 审核页
	public static final String URI_CHECK_APPLICATION = "checkApplicationPage";
	// 主页面
	public static final String URI_MAIN_PAGE = "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab";
	// 输入密码页
	public static final String URI_CHECK_PWD_PAGE = "checkPassword";
	// 修改密码页
	public static final String URI_MODIFY_PWD_PAGE = "modifyPassword";
	// 修改手机页
	public static final String URI_MODIFY_PHONE_PAGE = "changePhone";
	// 修改手机页前置页
	public static final String URI_PRE_MODIFY_PHONE_PAGE = "preChangePhone";
	// 安全设置页
	public static final String URI_SECURITY_PAGE = "accountSecurityPage";
	
	/** 跨组件页面 */
	// 注册
	public static final String URI_REGISTER = "cmp://com.nd.cloudoffice.account/register";
	// 忘记密码
	public static final String URI_FORGET_PWD = "cmp://com.nd.cloudoffice.account/forgetPwd";
	
	/** 外部跳转页 */
	// 选择企业页
	public static final String URI_JOIN_ENTERPRISE_FORWARD = "cmp://com.nd.cloudoffice.invite/selectEnterprise";
	// 创建企业页
	public static final String URI_CREATE_ENTERPRISE_FORWARD = "cmp://com.nd.cloudoffice.invite/createEnterprise";
	// 审核页
	public static final String URI_CHECK_APPLICATION_FORWARD = "cmp://com.nd.cloudoffice.invite/checkApplicationPage";
	// 校验企业是否存在
	public static final String URI_CHECK_COMPANY = "cmp://com.nd.cloudoffice.invite/checkCompany";
	
	/**
	 * Event name that afterInit subscribes to.
	 */
	private static final String EVENT_RECEIVE_LOGOUT = "com.nd.cloudoffice.joincompany.logout";
	/**
	 * Signal name that receiveEvent gets when EVENT_RECEIVE_LOGOUT fires.
	 */
	private static final String REQUEST_LOGOUT = "requestLogout";

    /**
     * Live activities in creation order, added and removed by mActivityLifecycleCallbacks; it
     * stays empty until onInit registers those callbacks.
     */
    private List<Activity> mActivities = new ArrayList<Activity>();
	/**
	 * Most recently constructed component, written under the class lock in the constructor.
	 */
	private static COAccountComponent sInstance;

	public COAccountComponent() {
		super();
		synchronized (COAccountComponent.class) {
			sInstance = COAccountComponent.this;
		}
	}

    /**
     * Returns null until a COAccountComponent has been constructed.
     */
    public static COAccountComponent getInstance (){
        return sInstance;
    }

	@Override
	public void afterInit() {
		// Registers by this component's id so the logout event is routed back here as the
		// REQUEST_LOGOUT signal.
		AppFactory.instance().registerEvent(getContext(),
				EVENT_RECEIVE_LOGOUT, getId(), REQUEST_LOGOUT, true);
	}

    /**
     * Oldest activity still alive: if A then B were created and A was destroyed, this returns B;
     * it returns null when none is alive.
     */
    public Activity getBaseActivity () {
       return mActivities.size() > 0 ? mActivities.get(0) : null;
    }

	@Override
	public PageWrapper getPage(Context paramContext, PageUri paramPageUri) {
		// Only cmp URIs resolve here, and matching uses contains on the page URL, so a URL with a
		// query appended still matches; anything else returns null so callers fall back to page
		// names.
		if (paramPageUri != null && paramPageUri.getProtocol().equals("cmp")) {
			if (paramPageUri.getPageUrl().contains(URI_REGISTER)) {
				return new PageWrapper(
						UcRegisterActivity.class.getName());
			}

			if (paramPageUri.getPageUrl().contains(URI_FORGET_PWD)) {
				return new PageWrapper(
						UcFindPasswordActivity.class.getName());
			}
		}
		
		return null;
	}

	@Override
	public void goPage(Context paramContext, PageUri paramPageUri) {
		// Cross-component pages (register, forgot password) are tried first; otherwise the page
		// name picks the target.
		PageWrapper pw = getPage(paramContext, paramPageUri);
		if (pw != null) {
			Intent intent = new Intent();
			intent.setClassName(paramContext, pw.getClassName());
			// NEW_TASK is required because paramContext may not be an Activity.
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			paramContext.startActivity(intent);
		} else {
			// The login-success and preload names both open the loading activity; an unknown name
			// starts nothing.
			if (URI_LOGIN_SUCCESS.equals(paramPageUri.getPageName())) {
				// 选择页
				Intent intent = new Intent(getContext(),
						CoLoadingActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			} else if (URI_JOIN_ENTERPRISE.equals(paramPageUri.getPageName())) {
				// 加入企业页
				AppFactory.instance().goPage(getContext(),
						URI_JOIN_ENTERPRISE_FORWARD);
			} else if (URI_CHECK_APPLICATION.equals(paramPageUri
					.getPageName())) {
				// 等待审核页
				AppFactory.instance().goPage(getContext(),
						URI_CHECK_APPLICATION_FORWARD);
			} else if (URI_PRELOAD_PAGE.equals(paramPageUri.getPageName())) {
				// 预加载页
				Intent intent = new Intent(getContext(),
						CoLoadingActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			} else if (URI_MODIFY_PHONE_PAGE.equals(paramPageUri.getPageName())) {
				// 修改手机页
				Intent intent = new Intent(getContext(),
						UcModifyPhoneActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			} else if (URI_MODIFY_PWD_PAGE.equals(paramPageUri.getPageName())) {
				// 修改密码页
				Intent intent = new Intent(getContext(),
						UcModifyPasswordActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			} else if (URI_SECURITY_PAGE.equals(paramPageUri.getPageName())) {
				// 安全设置页
				Intent intent = new Intent(getContext(),
						CoSecurityPageActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			} else if (URI_PRE_MODIFY_PHONE_PAGE.equals(paramPageUri.getPageName())) {
				// 修改手机页前置页
				Intent intent = new Intent(getContext(),
						CoChangeAccountTipActivity.class);
				// The phone extra is added only when the URI carries a phone parameter.
				Map<String, String> params = paramPageUri.getParam();
				if (params != null && params.containsKey("phone")) {
					intent.putExtra("phone", params.get("phone"));
				}
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			}
		}
	}

	@Override
	public void goPageForResult(PageUri paramPageUri, ICallBackListener paramICallBackListener) {
		// The listener supplies the activity that receives the result, along with its request
		// code.
		Activity context = paramICallBackListener.getActivityContext();
		PageWrapper pw = getPage(context, paramPageUri);
		if (pw != null) {
			Intent intent = new Intent();
			intent.setClassName(context, pw.getClassName());
			// No NEW_TASK flag here, since a new task would break result delivery back to the
			// caller.
			context.startActivityForResult (intent, paramICallBackListener.getRequestCode());
		} else {
			// 输入密码页
			if (URI_CHECK_PWD_PAGE.equals(paramPageUri.getPageName())) {
				Intent intent = new Intent(context,
						CoCheckPwdActivity.class);
				Map<String, String> params = paramPageUri.getParam();
				if (params != null && params.containsKey("key_tip")){
					intent.putExtra("key_tip", params.get("key_tip"));
				}
				if (params != null && params.containsKey("key_check")){
					// Boolean.valueOf gives true only for "true", ignoring case, so any other
					// value passes false.
					intent.putExtra("key_check", Boolean.valueOf(params.get("key_check")));
				}
				context.startActivityForResult(intent, paramICallBackListener.getRequestCode());
			}
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onInit() {
		// The formal environment gets the production host and every other environment the test
		// host; the lifecycle registration below casts getContext to Application.
		if (getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL) {
			GlobalVariables
					.setDomainHost("https://office.example");
		} else {
			GlobalVariables
					.setDomainHost("https://test-office.example");
		}
        ((Application)getContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
	}

	@Override
	public void logOutEvent(MapScriptable arg0) {
		super.logOutEvent(arg0);
	}

	@Override
	public void loginEvent(MapScriptable arg0) {
		super.loginEvent(arg0);

		// Sends RELOGIN_ACTION after every login, before any invitation is submitted.
		getContext().sendBroadcast (new Intent(CoAccountComponentConst.RELOGIN_ACTION));
		// Submission runs only when an invite company id is stored; SubmitInvitation also needs
		// the user id.
		if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(),
				CoAccountComponentConst.KEY_INVITE_COM_ID))) {
			new SubmitInvitation(getContext()).execute();
		}
	}

	@Override
	protected MapScriptable receiveEvent(SmcContext smcContext,
			String signal, MapScriptable mapScriptable) {
		// Logs the event map as key=value pairs joined by "&": {a=1, b=2} gives "a=1&b=2" in
		// keySet order.
		if (REQUEST_LOGOUT.equals(signal)) {
			StringBuilder str = new StringBuilder();
			for (Object key : mapScriptable.keySet()) {
				if (str.length() > 0) {
					str.append("&");
				}
				str.append(key).append("=")
						.append(mapScriptable.get(key));
			}

			Log.d(COAccountComponent.class.getSimpleName(), str.toString());

			// Logout itself is delegated to the uc_component logout page.
			AppFactory.instance().goPage(getContext(),
					"cmp://com.nd.sdp.uc_component/logout");
		} else {
			mapScriptable = super.receiveEvent(smcContext, signal,
					mapScriptable);
		}
		// For the logout signal the map is returned unchanged; for other signals the base class
		// result is returned.
		return mapScriptable;
	}

    /**
     * Only create and destroy are tracked, to keep mActivities in sync; the other callbacks are
     * ignored.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
           mActivities.add(activity);
        }

        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }

        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    };

}
