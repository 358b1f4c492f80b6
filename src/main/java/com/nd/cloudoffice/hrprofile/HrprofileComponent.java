/*
 * Hooks the HR profile module into the app framework. onInit configures the module's URLs from the
 * current environment, page requests lead to HrProFileMainActivity, and both login hooks start
 * SyncService.
 */
package com.nd.cloudoffice.hrprofile;

import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloud.org.runnable.QueryPublicData;
import com.nd.cloudoffice.hrprofile.activity.HrProFileMainActivity;
import com.nd.cloudoffice.hrprofile.common.HrpProfileConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class HrprofileComponent extends ComponentBase {

    public HrprofileComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every uri maps to the main activity, since the page name is not checked here.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper(HrProFileMainActivity.class.getName());
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        // Only the page name mainPage opens a screen, and any other name is ignored.
        String pageName = uri.getPageName();
        if ("mainPage".equals(pageName)) {
            Intent intent = new Intent(context, HrProFileMainActivity.class);
            // The new-task flag lets the start work when the given context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener cb) {

    }

    @Override
    public void loginEvent(MapScriptable data) {
        super.loginEvent(data);
        Intent intent = new Intent(getContext(), SyncService.class);
        getContext().startService(intent);
        // QueryPublicData runs on its own thread, so this hook returns without waiting for it.
        new Thread(new QueryPublicData(getContext())).start();
    }

    @Override
    public void loginInEvent(MapScriptable data) {
        // 登录时重新初始化用户信息
        CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {
            }

            @Override
            public void onUidAndOidGetted(boolean isSuccess) {
            }
        }, false);
        // The user info reload above gets a listener with empty callbacks, so its outcome is not
        // acted on, and the service starts without waiting for it.
        Intent intent = new Intent(getContext(), SyncService.class);
        getContext().startService(intent);

        // Here the superclass hook runs last, after the service start, whereas loginEvent calls it
        // first.
        super.loginInEvent(data);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onInit() {
        HrpProfileConfig.initUrls(getEnvironment());
    }

}
