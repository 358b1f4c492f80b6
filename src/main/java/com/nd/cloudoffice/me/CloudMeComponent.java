package com.nd.cloudoffice.me;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.cloudoffice.me.R;
import com.nd.cloudoffice.me.guider.GuiderConfig;
import com.nd.cloudoffice.me.guider.GuiderManager;
import com.nd.cloudoffice.me.view.AboutActivity;
import com.nd.cloudoffice.me.view.IntroduceActivity;
import com.nd.cloudoffice.me.view.MeHomeActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Set;

/**
 * AppFactory COMPONENT-ME组件入口
 * 
 */
public class CloudMeComponent extends ComponentBase {

	/**
	 * Logo shared with the screens this component opens. getPage and goPage set it when the logo
	 * property resolves to a drawable id; otherwise it keeps its earlier value, which is null
	 * before the first success.
	 */
	public static Drawable drawable;

	private static final String DISPLAY_GUIDER = "displayGuider";

	public CloudMeComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// Registers the event named by the string resource, with DISPLAY_GUIDER as this
		// component's receiving name. receiveEvent matches that name, so the two must stay the
		// same.
		AppFactory.instance().registerEvent(
				getContext(),
				getContext().getString(R.string.CloudMe_event_display_guider),
				getId(),
				DISPLAY_GUIDER, true);
	}

	public MapScriptable getCacheInfo(Context context, MapScriptable inParamsMap) {
		@SuppressWarnings("unused")
		long size = (Long) inParamsMap.get("settingCacheSize");
		@SuppressWarnings("unchecked")
		Set<String> pathsSet = (Set<String>) inParamsMap.get("pathsSet");
		return null;

	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// commit() writes synchronously, so both values are stored before this method returns.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String copyRight = getProperty("copyright");
		editor.putString("copyright", copyRight);
		editor.putString("rights", getProperty("rights"));
		editor.commit();

		String prop = (String) getmPropertyMap().get("logo");
		int ids = ProtocolUtils.getDrawableId(getContext(), prop);
		// A zero id means the logo property did not resolve to a drawable, and the previous
		// drawable stays in place.
		if (ids != 0) {
			drawable = getContext().getResources().getDrawable(ids);
		}

		return new PageWrapper(MeHomeActivity.class.getName());
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String copyRight = getProperty("copyright");
		editor.putString("copyright", copyRight);
		editor.putString("rights", getProperty("rights"));
		editor.commit();

		// The page name must be non-null because equals is called on it. Any name other than the
		// three below opens nothing.
		String page = pageUri.getPageName();
		String prop = (String) getmPropertyMap().get("logo");
		int ids = ProtocolUtils.getDrawableId(getContext(), prop);
		if (ids != 0) {
			drawable = getContext().getResources().getDrawable(ids);
		}

		if (page.equals("aboutPage")) {
			Intent it = new Intent(context, AboutActivity.class);
			// NEW_TASK is added because the given context need not be an Activity, and starting an
			// activity from a non-Activity context requires it.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);

		} else if (page.equals("guidePage")) {
			Intent it = new Intent(context, IntroduceActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else if (page.equals("meHome")) {
			Intent it = new Intent(context, MeHomeActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callback) {

	}

	@Override
	public void logOutEvent(MapScriptable dataMap) {
		CloudPersonInfoBz.clearPersonInfo();
		super.logOutEvent(dataMap);
	}

	@Override
	public void loginInEvent(MapScriptable dataMap) {
		// Both callbacks are empty, so success or failure of the reload is ignored, and the base
		// handler runs right after the request is made.
		CloudPersonInfoBz.reInitUserInfo(getContext(),
				new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onUidAndOidGetted(boolean isSuccess) {
					}

					@Override
					public void onUserExternalInfoGetted(boolean isSuccess) {
					}

				}, false);
		super.loginInEvent(dataMap);
	}

	@Override
	public void onDestroy() {
		GuiderManager.getInstance().release();
	}

	@Override
	public void onInit() {
		EnvConfig.setCurEnvType(getEnvironment());
		// getContext() must return the Application. Any other context makes this cast throw.
		GuiderManager.getInstance().init((Application) getContext());
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String sEvent,
			MapScriptable data) {
		String CACHE_INFO_EVENT = "handle_appsetting_get_cache_info";
		if (sEvent.equals(CACHE_INFO_EVENT)) {
			// 设置页，获取缓存
			data = super.receiveEvent(context, sEvent, data);
		} else if (DISPLAY_GUIDER.equals(sEvent)) {
			// With a status key the event sets the switch, and only the string "1" turns it on, so
			// "0", "true" or a non-string turns it off. Without the key it is a query, and the
			// answer goes back into data as "1" or "0". data must be non-null on this path.
			if (data.containsKey("status")) {
				GuiderConfig.displayGuider(getContext(),
						"1".equals(data.get("status")));
			} else {
				data.put("status",
						GuiderConfig.displayGuider(getContext()) ? "1" : "0");
			}
		} else {
			data = super.receiveEvent(context, sEvent, data);
		}
		return data;
	}

}
