/*
 * Connects the schedule module to the app-factory framework. afterInit picks the server URL,
 * taking the component's own "serverUrl" first and otherwise a service-bean key chosen by the
 * cloud flag, and stores it in static fields. getPage, goPage and goPageForResult map page names
 * to a fragment or activities, reading URI parameters through the getParam overloads. loginEvent
 * resets user state and, when online, submits a background job that can seed local schedule data
 * and then starts ERPMobileService. logOutEvent passes the logout on to ErpUserConfig.
 */
package com.nd.erp.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzCalendar;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.service.ERPMobileService;
import com.nd.erp.schedule.view.MainTimeFragment;
import com.nd.erp.schedule.view.tm.AddEvent;
import com.nd.erp.schedule.view.tm.EventView;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.Date;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;

public class ERPScheduleComponent extends ComponentBase {

    public ERPScheduleComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();

        String id = this.getId();

        // The service bean is looked up by this component's id and is only read below as a
        // fallback source for the URL.
        IConfigBean serciceBean = AppFactory.instance().getConfigManager().getServiceBean(id);

        String serverUrl = getComponentConfigBean().getProperty("serverUrl", null);

        boolean cloudServer = getComponentConfigBean().getPropertyBool("cloudServer", false);

        if (TextUtils.isEmpty(serverUrl)) {
            if (!cloudServer) {
                serverUrl = serciceBean.getProperty("serverUrl", "http://service.example");
            } else {
                serverUrl = serciceBean.getProperty("yunServerUrl", "http://cloud.example");
            }
        }

        // These are static, process-wide fields, so every reader of SysContext.serverUrl or
        // SysContext.isCloud sees the values chosen here.
        NDApp.context = this.getContext();
        SysContext.isCloud = cloudServer;
        SysContext.serverUrl = serverUrl;
        // A UserDelegate is registered only in cloud mode, so user details then come from
        // CloudPersonInfoBz.
        if (cloudServer) {
            ErpUserConfig.getInstance(new UserDelegate());
        }
    }

    @Override
    public PageWrapper getPage(Context pActivityContext, PageUri pUri) {
        // Only "eventList" maps to an embeddable page; any other name returns null.
        if ("eventList".equals(pUri.getPageName())) {
            return new PageWrapper(MainTimeFragment.class.getName());
        }
        return null;
    }

    /**
     * 获取参数
     *
     * @param map：参数集合
     * @param key：参数key
     * @return 参数值
     */
    private int getParam(Map<String, String> map, String key, int defaultValue) {
        // Returns the default when the map is null, the key is empty or the key is absent.
        // Otherwise the raw value is parsed without URI decoding, so an empty, null or non-numeric
        // value throws NumberFormatException, which goPage catches.
        if (map == null || TextUtils.isEmpty(key) || !map.containsKey(key)) {
            return defaultValue;
        } else {
            return Integer.valueOf(map.get(key));
        }
    }

    /**
     * 获取参数
     *
     * @param map：参数集合
     * @param key：参数key
     * @return 参数值
     */
    private String getParam(Map<String, String> map, String key) {
        // A null default means a missing key yields null.
        return getParam(map, key, null);
    }

    /**
     * 获取参数
     *
     * @param map：        参数集合
     * @param key：       参数key
     * @param defaultValue ：默认值
     * @return 参数值
     */
    private String getParam(Map<String, String> map, String key, String defaultValue) {
        String result = defaultValue;
        // A present, non-empty value is URI-decoded, so "a%20b" becomes "a b"; an empty value is
        // returned unchanged.
        if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
            result = map.get(key);
            if (!TextUtils.isEmpty(result)) {
                result = Uri.decode(result);
            }
        }
        return result;
    }

    @Override
    public void goPage(Context pActivityContext, PageUri pUri) {
        String pageName = pUri.getPageName();
        Intent i = null;
        // All three names open the same frame activity, with no extras.
        if ("timeMgr".equals(pageName) || "mainPage".equals(pageName) || "timetableMain".equals(pageName)) {
            i = new Intent(pActivityContext, TMFrameActivity.class);
        } else if ("timeEditPage".equals(pageName)) {
            String enAffair = getParam(pUri.getParam(), "EnAffair");
            String viewDate = getParam(pUri.getParam(), "viewDate");

            i = new Intent(getContext(), AddEvent.class);
            i.putExtra("EnAffair", enAffair);
            i.putExtra("viewDate", viewDate);
        } else if ("timeViewPage".equals(pageName)) {
            // If parsing throws, the values keep their defaults. For example, a bad "affairCode"
            // leaves it at -1, while a bad "isIM" keeps the parsed affairCode and an isIM of 1.
            int affairCode = -1;
            int isIM = 1;
            try {
                affairCode = getParam(pUri.getParam(), "affairCode", -1);
                isIM = getParam(pUri.getParam(), "isIM", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or unparsable affair code opens nothing.
            if (-1 == affairCode) return;

            String viewDate = getParam(pUri.getParam(), "viewDate");
            String userCode = getParam(pUri.getParam(), "userCode");

            i = new Intent(getContext(), EventView.class);
            i.putExtra("affairCode", affairCode);
            i.putExtra("isIM", isIM);
            i.putExtra("viewDate", viewDate);
            // The userCode parameter is passed on under the "currentCode" extra.
            i.putExtra("currentCode", userCode);
        }
        if (i != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(pActivityContext instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            pActivityContext.startActivity(i);
        }
    }

    @Override
    public void goPageForResult(PageUri pUri, ICallBackListener callBack) {
        String pageName = pUri.getPageName();
        // Only "timeEditPage" is handled; any other name starts nothing and never uses the
        // callback.
        if ("timeEditPage".equals(pageName)) {
            String enAffair = getParam(pUri.getParam(), "EnAffair");
            String viewDate = getParam(pUri.getParam(), "viewDate");

            Intent i = new Intent(callBack.getActivityContext(), AddEvent.class);
            i.putExtra("EnAffair", enAffair);
            i.putExtra("viewDate", viewDate);
            // The callback's request code is used so that the caller can match the result to this
            // request.
            callBack.getActivityContext().startActivityForResult(i, callBack.getRequestCode());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logOutEvent(MapScriptable pMapScriptable) {
        super.logOutEvent(pMapScriptable);
        ErpUserConfig.getInstance().notifyLogout();
    }

    @Override
    public void loginEvent(MapScriptable pMapScriptable) {
        super.loginEvent(pMapScriptable);
        // Runs in order: clear the cloud person info, notify ErpUserConfig, start the base-data
        // import, then the network-only work below.
        CloudPersonInfoBz.reSetUserInfo(getContext(), null);
        ErpUserConfig.getInstance().notifyLoginSafe();
        BzSysFrame.asyncImportBaseDataIfNeed();
        // Without internet, no sync runs and the service is not started at login.
        if (BaseHelper.hasInternet(getContext())) {
            NDApp.threadPool.submit(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        // Seeding runs only when the first entry from BzLoginUser.getTimes for the
                        // current user is null. It sets the user calendar config, adds two-week
                        // affairs starting today, syncs from the server and imports calendar
                        // dates, in that order.
                        if (BzLoginUser.getTimes(ErpUserConfig.getInstance().getUserCode())[0] == null) {
                            BzCalendar.setUserConfig();
                            // 添加双周日程
                            BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(), new Date(), true);

                            // 日程同步
                            SyncBiz.SyncFromServer();

                            // 日历数据
                            BzCalendar.importCalendarDateIntoLocal();
                        }

                        // The service is started with the application context. Because any
                        // exception thrown while seeding jumps to the catch, the service is then
                        // not started.
                        ERPScheduleComponent.startERPService(SdkManager.sharedManager().getApp().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void startERPService(Context context) {
        context.startService(new Intent(context, ERPMobileService.class));
    }
}
