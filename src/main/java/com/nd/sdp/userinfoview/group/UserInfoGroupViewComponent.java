/*
 * Hooks the group user-info view into the app framework's component lifecycle. On init it reads
 * the cache expiry from the component config, registers for the app-language-changed event, and
 * gives AnonymousNameManager the page URL from the service config. Language changes arrive in
 * onLangChange and are rebroadcast locally, so receivers in the process can react. goPage opens
 * one fixed activity for the page name "userview".
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.ent.anonymous_name.AnonymousNameManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class UserInfoGroupViewComponent extends ComponentBase {

    private static final String MY_PAGE_URL = "my_page_url";

    public UserInfoGroupViewComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // Falls back to 86400 seconds (one day) when the property is absent.
        int uvExpiredTime = getComponentConfigBean().getPropertyInt("uv_cache_expiration_second", 86400);
        UIVSInstance.instance().setCacheExpirationSecond(uvExpiredTime);

        // The event is bound by name to the method "onLangChange" on this component, so renaming
        // that method stops delivery.
        AppFactory.instance().registerEvent(getContext(), "event_app_language_changed", getId(), "onLangChange", true);
        AnonymousNameManager.getInstance().setParams(getServerUrl(MY_PAGE_URL), null, null);
    }

    /**
     * Returns null for an empty key, a missing config manager or a missing service bean. A bean
     * without the key gives the literal "unknown_host".
     */
    private String getServerUrl(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(null == configManager) {
            return null;
        }
        IConfigBean configBean = configManager.getServiceBean(getId());
        if (null == configBean) {
            return null;
        }
        String url = configBean.getProperty(key, "unknown_host");
        return url;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPageForResult(PageUri pageTo, ICallBackListener callback) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        if (context == null || uri == null) {
            return;
        }
        String pageName = uri.getPageName();
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Only "userview" is handled; any other page name does nothing. The activity is started by
        // class name, so that class must exist in the app at runtime.
        if ("userview".equals(pageName)) {
            Intent intent = new Intent();
            String clsName = "com.nd.sdp.userinfoview.demo.DemoActivity";
            intent.setClassName(context,clsName);
            context.startActivity(intent);
        }
    }

    /**
     * 语言切换的事件
     */
    public MapScriptable onLangChange(Context context, MapScriptable mapScriptable) {
        if (context == null) {
            return null;
        }

        if (mapScriptable == null) {
            return null;
        }
        // A non-String value here throws ClassCastException at the cast. A missing key gives null,
        // which goes into the intent extra as is.
        Object data = mapScriptable.get("new_app_language");
        String languageString = (String) data;

        Object oldData = mapScriptable.get("old_app_language");
        String oldString = (String) oldData;

        Intent intent = new Intent();
        intent.putExtra("new_lang", languageString);
        // Receivers must register for this same string form of the resource id to get the
        // broadcast.
        intent.setAction(String.valueOf(R.id.uivs_lang_changed));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        return null;
    }
}
