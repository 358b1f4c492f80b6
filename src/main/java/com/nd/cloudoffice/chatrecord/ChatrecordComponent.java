/*
 * Connects the chat-record module to the app-factory component framework. The framework calls
 * onInit to set service URLs from its environment. On an account change, loginInEvent reloads the
 * cached user info and starts SyncService. goPage takes a page URI whose name selects one of four
 * activities, and copies the URI parameters into intent extras, several under different keys, so
 * each target activity reads the renamed key. A page name that matches no branch opens nothing.
 */
package com.nd.cloudoffice.chatrecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.common.ChatRecordConfig;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordRelaMainActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordRelaNewMainActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class ChatrecordComponent extends ComponentBase {
    @Override
    public PageWrapper getPage(Context mComponentContext, PageUri pageUri) {
        // Every requested page resolves to the main list activity; the page URI is not consulted.
        return new PageWrapper(ChatrecordMainActivity.class.getName());
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void loginInEvent(MapScriptable sents) {
        // 账号变更时去更新各个模块用户信息缓存.
        // 更新人员信息
        CloudPersonInfoBz.reInitUserInfo(this.getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean b) {

            }

            @Override
            public void onUserExternalInfoGetted(boolean b) {

            }
        }, false);
        // Started after the person-info refresh is requested and before the base class handles the
        // event.
        Intent intent = new Intent(this.getContext(), SyncService.class);
        this.getContext().startService(intent);

        super.loginInEvent(sents);
    }

    @Override
    public void goPage(Context pContext, PageUri pUri) {
        // Names are compared exactly and case-sensitively; an unknown or null name falls through
        // every branch without effect.
        String pageName = pUri.getPageName();
        if ("communicationList".equals(pageName)) {
            Intent intent = new Intent(pContext, ChatrecordMainActivity.class);
            // pContext is not necessarily an Activity, and starting an activity from a
            // non-activity Context requires FLAG_ACTIVITY_NEW_TASK, which every branch sets.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(intent);
        } else if("communicationRelatedList".equals(pageName) || ("communicationRelatedList").equals(pageName)) {
            // 跳转到关联对象列表
            Map<String, String> param = pUri.getParam();
            String id = param.get("id");// 关联对象的主键, 例如客户ID等.
            String type = param.get("type");//用于标识关联类型(如对象，例如1，客户，2)
            String name = param.get("name");//关联对象的名称
            Intent intent = new Intent(pContext, ChatrecordRelaMainActivity.class);
            // The target reads relayId, type and relayName, not the URI names id and name; a
            // parameter absent from the URI is passed as a null extra.
            intent.putExtra("relayId", id);
            intent.putExtra("type", type);
            intent.putExtra("relayName", name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(intent);
        } else if("communicationPost".equals(pageName) || ("communicationPost").equals(pageName)) {
            // 跳转到添加沟通
            Map<String, String> param = pUri.getParam();
            String id = param.get("id");// 关联对象的主键, 例如客户ID等.
            String name = param.get("name");//关联对象的名称
            String ownerId = param.get("lOwnerPesonId");// 关联对象的责任人主键
            String isRely = param.get("isRely");// 是否需要回执
            String type = param.get("type");// 关联类型
            Intent intent = new Intent(pContext, ChatRecordAddActivity.class);
            // URI key isRely becomes extra isRelay, id becomes customerId and name becomes
            // customerName, whatever the relation type is.
            intent.putExtra("isRelay", isRely);
            intent.putExtra("type", type);
            intent.putExtra("customerId", id);
            intent.putExtra("customerName", name);
            intent.putExtra("lOwnerPesonId", ownerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(intent);
        } else if ("communicationRelatedBusinessList".equals(pageName)) {
            Map<String, String> param = pUri.getParam();
            String bussName = param.get("bussName");// 商机名称
            String businessID = param.get("bussId");// 商机id
            String customerId = param.get("customerId");// 客户id
            Intent intent = new Intent(pContext, ChatrecordRelaNewMainActivity.class);
            intent.putExtra("bussName", bussName);
            // Ids arrive as strings and are passed as long extras, so bussId "42" becomes 42L; an
            // empty or absent id is left out, and a non-numeric one makes Long.parseLong throw
            // NumberFormatException.
            if(!TextUtils.isEmpty(businessID)) intent.putExtra("bussId", Long.parseLong(businessID));
            if(!TextUtils.isEmpty(customerId)) intent.putExtra("customerId", Long.parseLong(customerId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(intent);
        }
    }

    @Override
    public void onInit() {
        // Sets the request URLs that ChatRecordConfig serves from the environment the framework
        // supplies.
        ChatRecordConfig.initUrls(this.getEnvironment());
    }

    @Override
    public void onDestroy() {

    }
}
