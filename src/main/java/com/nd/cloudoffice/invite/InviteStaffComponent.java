/*
 * Entry point of the component for the app framework. It maps page names from URIs to activities,
 * reacts to login and logout events, and sets up configuration on init. goPage picks an activity
 * by page name and starts it. Login reloads the user info and then fetches the industry scale list
 * into PublicDataStore. Both login and logout send an analytics event carrying the date and the
 * company name. onInit copies the configured ids and the app name into Constants and picks the
 * server address from the environment.
 */
package com.nd.cloudoffice.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.common.Constants;
import com.nd.cloudoffice.invite.common.InviteConfig;
import com.nd.cloudoffice.invite.common.SysContext;
import com.nd.cloudoffice.invite.entity.IndustryScaleData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InviteStaffComponent extends ComponentBase {

    /**
     * Assigned in the constructor, so it holds the most recently built instance and stays null
     * until one is built.
     */
    public static InviteStaffComponent instance;

    public InviteStaffComponent() {
        instance = this;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static InviteStaffComponent getInstance() {
        return instance;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every page URI is wrapped as MainActivity here, whatever its page name.
        return new PageWrapper(MainActivity.class.getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        // A page name matching none of the branches opens nothing.
        if ("inviteMain".equals(pageName)) {
            Intent intent = new Intent(context, MainActivity.class);
            // Starting an activity from a Context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in the
            // current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("createEnterprise".equals(pageName)) {
            //创建企业界面
            Intent intent = new Intent(context, CreateNewEnterprise.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        } else if ("selectEnterprise".equals(pageName)) {
            //所有企业列表
            Intent intent = new Intent(context, SelectEnterpriseActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        }else if ("checkApplicationPage".equals(pageName)) {
            //入职申请页面
            Intent intent = new Intent(context, JoinApplyActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        }else if ("checkCompany".equals(pageName)) {
            //企业列表
            Intent intent = new Intent(context, SelectEnterpriseActivity.class);
            // Opens the same screen as selectEnterprise, adding an optional companyId extra. The
            // value is cast to String, and a missing key gives a null extra.
            if (pageUri.getParam() != null) {

                String companyId = (String) pageUri.getParam().get("companyId");
                intent.putExtra("companyId", companyId);

            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void logOutEvent(MapScriptable args) {
        // The event is built before clearPersonInfo, so getComName still returns the company of
        // the user who is logging out.
        Map<String, Object> param = new HashMap<>();
        param.put("date", Helper.date2String(new Date()));
        param.put("belongsEnterprises", CloudPersonInfoBz.getComName());

        MapScriptable scriptable = new MapScriptable();
        scriptable.put("operate_name", "onEventValue");
        scriptable.put("operate_param", "Exit");
        scriptable.put("operate_param_map", param);
        AppFactory.instance().triggerEvent(getContext(), "appfactory_data_analytics_event", scriptable);

        CloudPersonInfoBz.clearPersonInfo();

        // The base logout handling runs last, after the local user info has been cleared.
        super.logOutEvent(args);
    }

    @Override
    public void loginInEvent(MapScriptable args) {
        super.loginInEvent(args);
        //登录获取用户信息
        CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onUidAndOidGetted(boolean isSucess) {
                // The fetch runs whatever the value of isSucess; the flag is not checked.
                NDApp.threadPool.submit(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        IndustryScaleData industryScaleData = BzInvite.WGetIndustryScale();
                        // Only a non-null result with a non-null list replaces the stored company
                        // scale; otherwise the previous value stays.
                        if (industryScaleData != null && industryScaleData.getIndustryScaleList() != null)
                            PublicDataStore.getInstance().setCompanyScale(industryScaleData.getIndustryScaleList().getScaleList());

                    }
                });

            }

            @Override
            public void onUserExternalInfoGetted(boolean b) {

            }
        }, true);

        // This event is built right after reInitUserInfo returns, not inside its listener.
        Map<String, Object> param = new HashMap<>();
        param.put("date", Helper.date2String(new Date()));
        param.put("belongsEnterprises", CloudPersonInfoBz.getComName());

        MapScriptable scriptable = new MapScriptable();
        scriptable.put("operate_name", "onEventValue");
        scriptable.put("operate_param", "Login");
        scriptable.put("operate_param_map", param);
        AppFactory.instance().triggerEvent(getContext(), "appfactory_data_analytics_event", scriptable);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onInit() {

        String _w_id = getProperty("wexin(android)");
        String _q_id = getProperty("qq(android)");
        String _appnamme = getProperty("appName");

        // Each property replaces its Constants field only when it is set and non-empty; otherwise
        // the existing value stays.
        if (_w_id != null && !"".equals(_w_id)) {
            Constants.APP_ID = _w_id;
        }

        if (_q_id != null && !"".equals(_q_id)) {
            Constants.TENCENT_APP_ID = _q_id;
        }
        if (_appnamme != null && !"".equals(_appnamme)) {
            Constants.APPNAME = _appnamme;
        }

        //判断当前是否是正式环境
        if (getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL) {
            // The FORMAL environment gets the production server address; the else branch covers
            // every other environment type.
            SysContext.serverUrl = "https://work.example";
        } else {
            SysContext.serverUrl = "http://test.example";
        }

        // Called after serverUrl has been assigned, with the same environment value.
        InviteConfig.initUrls(getEnvironment());

    }
}
