/*
 * Registers this component for two app-factory events once init is done, and answers each one by
 * triggering a state-callback event that carries a boolean under "state". A state request asks the
 * subscription service for the tag subscription state. It reports the server's existed flag, or
 * false on a network failure or an empty body. An IM notice whose project_id matches the sync app
 * key reports true at once, without asking the server. Both paths end in
 * onEleSubscriptionStateRequestCallback, so listeners only ever see the callback event.
 */
package com.nd.sdp.android.elesubscription.component;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.elesubscription.remote.RetrofitFactory;
import com.nd.sdp.android.elesubscription.remote.SubscriptionApi;
import com.nd.sdp.android.elesubscription.remote.response.TagSubcribesStateResponse;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订阅组件入口
 */
public class EleSubscriptionComponent extends ComponentBase {
    public static final String COMPONENT_ID = "com.nd.sdp.component.ele-subscription";
    private static final String TAG = "EleSubComponent";
    public static final String COMPONENT_URI = "cmp://" + COMPONENT_ID + "/";

    private static final String EVENT_SUBSCRIPTION_STATE = "ele_subscription_state";
    private static final String EVENT_SUBSCRIPTION_STATE_CALLBACK = "ele_subscription_state_callback";
    /**
     * Built from COMPONENT_ID, so changing the component id also changes the notice event name
     * that is registered.
     */
    private static final String EVENT_SUBSCRIPTION_IM_NOTIFY = COMPONENT_ID + "_ele-subscription-new-resource";
    /**
     * Key of the boolean in the params sent with the callback event.
     */
    private static final String PARAM_STATE = "state";

    public EleSubscriptionComponent() {
        super();
        // Boolean.FALSE unboxes to false, so the print never runs and the block only refers to the
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Both registrations below use this component's id and a handler name that matches a
        // public method further down.
        Log.d(TAG, "--afterInit");

        // 注册事件
        AppFactory.instance().registerEvent(getContext(), 
                EVENT_SUBSCRIPTION_STATE, 
                getId(), 
                "onEleSubscriptionStateRequest", false);
        
        // 收到消息事件
        AppFactory.instance().registerEvent(getContext(), 
                EVENT_SUBSCRIPTION_IM_NOTIFY, 
                getId(), 
                "onEleSubscriptionMessageReceived", false);
    }

    @Override
    public void afterInitByAsyn() {
        // Adds nothing to the base behaviour.
        super.afterInitByAsyn();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        
        pageUri.getPageUrl();

        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null context or page uri ends the call before the URL is read.
        if (context == null || pageUri == null) {
            return;
        }
        
        final String uriStr = pageUri.getPageUrl();
        Log.d(TAG, "--goPage：pageUri=" + uriStr);
        pageUri.getParam();
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {

    }

    @Override
    public void logOutEvent(MapScriptable scriptable) {
        // Runs the base logout handling first, then logs.
        super.logOutEvent(scriptable);
        Log.d(TAG, "--logOutEvent");
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 收到新的消息的处理事件，即im消息
     * @param context 上下文信息
     * @param params 参数
     */
    public void onEleSubscriptionMessageReceived(Context context, MapScriptable params) {
        // A JSONException from parsing or from a missing project_id is caught below, so a bad
        // message is dropped and no state is sent.
        try {
            // 取得消息的json字符串
            final Object originContent = params.get("content");
            // Without a "content" entry the message is ignored.
            if (originContent != null) {
                final JSONObject content = new JSONObject((String) originContent);
                // getString throws if project_id is absent, which lands in the catch. A message
                // from another project returns before any state is sent.
                final String projectId = content.getString("project_id");
                // 如果和当前的appkey不吻合，不处理此消息
                if (!StringUtils.equals(projectId, ElearningConfigs.getSyncAppKey())) {
                    return;
                }
                // Only a matching project reaches this point, and it is reported as subscribed
                // directly.
                Log.i(TAG, "invoke onEleSubscriptionStateRequestCallback(true)");
                // 发送已订阅状态
                onEleSubscriptionStateRequestCallback(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订阅状态 
     *
     * @param context 上下文
     * @param params 参数
     */
    public void onEleSubscriptionStateRequest(Context context, MapScriptable params) {
        Log.i(TAG, "-onEleSubscriptionStateRequest-");
        // Each request builds a new service. The call returns at once, and the state is sent later
        // from failure or success.
        RetrofitFactory.createService(SubscriptionApi.class)
                .getTagSubcribesState(new Callback<TagSubcribesStateResponse>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network error is reported as false, the same value as "not
                        // subscribed".
                        onEleSubscriptionStateRequestCallback(false);
                        Log.i(TAG, "-onEleSubscriptionStateRequest-error");
                    }

                    @Override
                    public void success(TagSubcribesStateResponse response, Response rawResponse) {
                        // A null body gives false; otherwise the server's existed flag is
                        // forwarded. For example, existed=true sends state=true.
                        onEleSubscriptionStateRequestCallback(response != null ? response.existed : false);
                        Log.i(TAG, "-onEleSubscriptionStateRequest-success");
                    }
                });
    }
    
    /**
     * 发送订阅状态
     *
     * @param value 是否已经订阅 
     */
    public void onEleSubscriptionStateRequestCallback(boolean value) {
        // Uses the component's own context rather than the context passed to the handlers.
        final Context context = getContext();
        final MapScriptable params = new MapScriptable();
        // For value false, listeners get params {state: false}.
        params.put(PARAM_STATE, value);
        AppFactory.instance().triggerEvent(context, EVENT_SUBSCRIPTION_STATE_CALLBACK, params);
    }

    @Override
    public void onInit() {
        // Only logs; the events are registered later, in afterInit.
        Log.d(TAG, "--onInit");
    }

    /**
     * 收到studentid的事件，当前不做处理
     *
     * @param context 上下文
     * @param params 参数
     */
    public void onStudentIdMessage(Context context, MapScriptable params) {

    }


}
