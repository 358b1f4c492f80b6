package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Stand-in for the host's component base class. The host (AppFactory) creates each component named
 * in G_app_components, attaches its context, id, environment and properties, then calls onInit and
 * afterInit; pages reach goPage, getPage and goPageForResult; login and logout reach the hooks.
 */
public abstract class ComponentBase {

    private Context mContext;
    private String mId;
    private ProtocolConstant.ENV_TYPE mEnvironment;
    private IConfigBean mConfigBean;

    /** Called by the host before onInit. */
    public final void attachHost(Context context, String id, ProtocolConstant.ENV_TYPE env, IConfigBean config) {
        mContext = context;
        mId = id;
        mEnvironment = env;
        mConfigBean = config;
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public IConfigBean getComponentConfigBean() {
        return mConfigBean;
    }

    public String getProperty(String key, String defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getProperty(key, defaultValue);
    }

    public boolean getPropertyBool(String key, boolean defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getPropertyBool(key, defaultValue);
    }

    public int getPropertyInt(String key, int defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getPropertyInt(key, defaultValue);
    }

    public abstract void onInit();

    public void afterInit() {
    }

    public void afterInitByAsyn() {
    }

    public void onDestroy() {
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    public void goPage(Context context, PageUri pageUri) {
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    /** This component's properties by name. */
    public java.util.Map<String, Object> getmPropertyMap() {
        return AppFactory.instance().getComponentProperties(getId());
    }

    /** A property of this component, or null. */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /** An event registered for this component whose method it does not declare. */
    protected MapScriptable receiveEvent(SmcContext smcContext, String event, MapScriptable param) {
        return receiveEvent(smcContext.getContext(), event, param);
    }

    /** The form of receiveEvent that takes the Android context. */
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        return null;
    }

    /** The host's entry for events: hands on to receiveEvent. */
    public final MapScriptable dispatchEvent(SmcContext smcContext, String event, MapScriptable param) {
        return receiveEvent(smcContext, event, param);
    }

    public void loginEvent(MapScriptable param) {
    }

    public void loginInEvent(MapScriptable param) {
    }

    public void logOutEvent(MapScriptable param) {
    }

    public void loginOutEvent(MapScriptable param) {
    }

    public void onUidAndOidGetted(boolean success) {
    }

    public void onUserExternalInfoGetted(boolean success) {
    }

}
