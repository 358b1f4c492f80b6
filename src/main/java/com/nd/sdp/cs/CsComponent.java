/*
 * Configures the content-service SDK from this component's service config and sets up its later
 * initialization. afterInit calls setEnv, which copies the content and download base URLs into
 * both CsManager and CsBaseManager. It then registers getOpenTab as this component's handler for
 * the open-tab event and sets the download pre-host agent. When that event arrives, getOpenTab
 * starts CsManager's asynchronous initialization and initializes CSObjectManager. The asynchronous
 * init hook starts the image loader, onDestroy tears down both managers, and the page and
 * navigation hooks do nothing.
 */
package com.nd.sdp.cs;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.CSObjectManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.selfimageloader.CsSelfImageLoader;

public class CsComponent extends ComponentBase {

    /**
     * Event name under which afterInit registers getOpenTab for this component's id.
     */
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";

    private static final String TAG = CsComponent.class.getSimpleName();

    public CsComponent() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public PageWrapper getPage(final Context context, final PageUri pageUri) {
        // Always returns null, so this component supplies no pages.
        return null;
    }

    @Override
    protected MapScriptable receiveEvent(final Context context, final String strEventName, final MapScriptable param) {
        return super.receiveEvent(context, strEventName, param);
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {

    }

    @Override
    public void goPageForResult(final PageUri pageUri, final ICallBackListener listener) {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDestroy() {
        LogHandler.i(TAG, "--onDestroy--");
        // Both managers are torn down, matching setEnv, which configures both.
        CsManager.onDestroy();
        CsBaseManager.onDestroy();
    }

    @Override
    public void afterInit(){
        // Each log below reports milliseconds elapsed since this start time, not since the
        // previous step.
        long startTime = System.currentTimeMillis();
        setEnv();
        Logger.i(TAG, "afterInit-setEnv()-end=" + (System.currentTimeMillis() - startTime));
        // The string names the handler method below, so renaming getOpenTab means changing it here
        // too.
        AppFactory.instance().registerEvent(getContext(), EVENT_SEND_OPEN_TAB_ACTIVITY, getId(), "getOpenTab", true);
        Logger.i(TAG, "afterInit-registerEvent-end=" + (System.currentTimeMillis() - startTime));
        // 设置 cs 下载时使用的 PreHost
        UCManager.getInstance().setCsDownPreHostAgent("cs sdk 注册代理", "${ContentDownBaseUrl}");
        Logger.i(TAG, "afterInit-setCsDownPreHostAgent-end=" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        CsSelfImageLoader.getInstance().init(getContext());
    }

    public MapScriptable getOpenTab(final Context context, final MapScriptable params) {
        Logger.i(TAG, "getOpenTab-run");
        CsManager.initializeByAsyn();
        CSObjectManager.initialize();
        // Returns null, so the event sender gets no result.
        return null;
    }

    private void setEnv() {
        // With no config for this id, no URLs are set and both managers keep their current values.
        final IConfigBean config = AppFactory.instance().getConfigManager().getServiceBean(getId());
        if(config != null){

            // An absent property defaults to "", and the isEmpty check then skips it, leaving the
            // managers unchanged.
            final String baseUrl = config.getProperty("ContentBaseUrl", "");
            Logger.i(TAG, "contentBaseUrl=" + baseUrl);
            if(!TextUtils.isEmpty(baseUrl)){
                CsManager.setContentBaseUrl(baseUrl);
                CsBaseManager.setContentBaseUrl(baseUrl);
            }

            final String downBaseUrl = config.getProperty("ContentDownBaseUrl", "");
            Logger.i(TAG, "contentDownBaseUrl=" + downBaseUrl);
            if(!TextUtils.isEmpty(downBaseUrl)){
                CsManager.setContentDownBaseUrl(downBaseUrl);
                CsBaseManager.setDownloadBaseUrl(downBaseUrl);
            }
        }

    }
}
