package com.nd.cloudoffice.selectlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.selectlist.activity.HomeActivity;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class SelectlistComponent extends ComponentBase {

    @Override
    public void onInit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every page request gets the HomeActivity wrapper, whatever pageUri holds.
        PageWrapper component = new PageWrapper(HomeActivity.class.getName());
        return component;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Only "mainPage" is handled. Any other page name does nothing.
        if(pageUri.getPageName().equals("mainPage")) {
            Intent intent = new Intent(context, HomeActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        // Only "selectPage" is handled. The result goes back to the caller's activity under the
        // caller's request code.
        if(pageUri.getPageName().equals("selectPage")) {
            Intent intent = new Intent(iCallBackListener.getActivityContext(), SelectListActivity.class);
            // Parameters are copied under the same keys. With no parameter map the activity gets
            // no extras.
            if(pageUri.getParam()!=null) {
                intent.putExtra("type",pageUri.getParam().get("type"));
                intent.putExtra("isMulti",pageUri.getParam().get("isMulti"));
                intent.putExtra("selectId",pageUri.getParam().get("selectId"));
                intent.putExtra("customerId",pageUri.getParam().get("customerId"));
            }
            iCallBackListener.getActivityContext().startActivityForResult(intent, iCallBackListener.getRequestCode());
        }
    }

    @Override
    public void logOutEvent(MapScriptable event) {
        // Cached person info is cleared before the base logout handling runs.
        CloudPersonInfoBz.clearPersonInfo();
        super.logOutEvent(event);
    }

    @Override
    public void loginInEvent(MapScriptable event) {
        // Base login handling runs first, then user info is reloaded. Both callbacks ignore the
        // result.
        super.loginInEvent(event);
        CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean isSuccess) {

            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {

            }
        }, true);
    }
}
