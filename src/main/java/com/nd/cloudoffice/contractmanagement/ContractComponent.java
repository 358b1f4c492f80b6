/*
 * Acts as the contract module's entry point for the host app framework. Page requests arrive as a
 * page name plus string parameters, and goPage or goPageForResult start the matching activity with
 * those parameters turned into typed intent extras. Login starts a sync service and reloads the
 * user's info, logout clears cached person info before the base handling, and onInit sets the
 * module's URLs from the environment.
 */
package com.nd.cloudoffice.contractmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractHomeActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractSelectActivity;
import com.nd.cloudoffice.contractmanagement.activity.RelateContractActivity;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * 合同管理 组件入口
 */

public class ContractComponent extends ComponentBase {

    public ContractComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every page URI yields the home activity here, whatever its name.
        return new PageWrapper(ContractHomeActivity.class.getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A page name that matches no branch starts nothing.
        if (pageUri.getPageName().equals("mainPage")) {
            Intent intent = new Intent(context, ContractHomeActivity.class);
            // Starting an activity from a context that is not an activity requires the new-task
            // flag, so the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (pageUri.getPageName().equals("connectPage")) {
            Map<String, String> params = pageUri.getParam();
            String customerId = params.get("customerId");
            String customerName = params.get("customerName");
            String businessId = params.get("businessId");
            String businessName = params.get("businessName");
            Intent intent = new Intent(context, RelateContractActivity.class);
            // A customer id wins over a business id, with type 1 marking a customer and 2 a
            // business. With neither, the activity starts with no extras, and a non-numeric id
            // makes parseLong throw NumberFormatException.
            if (Utils.notEmpty(customerId)) {
                intent.putExtra("id", Long.parseLong(customerId));
                intent.putExtra("name", customerName);
                intent.putExtra("type", 1);
            } else if (Utils.notEmpty(businessId)) {
                intent.putExtra("id", Long.parseLong(businessId));
                intent.putExtra("name", businessName);
                intent.putExtra("type", 2);
            }
            // Unlike the main page, this page and the next two always add the new-task flag, even
            // when started from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (pageUri.getPageName().equals("selectPage")) {
            Intent intent = new Intent(context, ContractSelectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (pageUri.getPageName().equals("detailPage")) {
            Map<String, String> params = pageUri.getParam();
            // The contractId parameter is required: if it is missing or not a number, parseLong
            // throws before any activity starts.
            long contractId = Long.parseLong(params.get("contractId"));
            Intent intent = new Intent(context, ContractDetailActivity.class);
            intent.putExtra("contractId", contractId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (pageUri.getPageName().equals("newPage")) {
            Intent intent = new Intent(context, ContractAddActivity.class);
            Map<String, String> params = pageUri.getParam();
            String customerId = params.get("customerId");
            String customerName = params.get("customerName");
            String businessId = params.get("businessId");
            String businessName = params.get("businessName");
            // Both branches use add type 4 and differ only in which id and name keys carry the
            // source record; the customer again takes precedence.
            if (Utils.notEmpty(customerId)) {
                intent.putExtra("customerId", Long.parseLong(customerId));
                intent.putExtra("customerName", customerName);
                intent.putExtra("KEY_ADD_TYPE", 4);
            } else if (Utils.notEmpty(businessId)) {
                intent.putExtra("businessId", Long.parseLong(businessId));
                intent.putExtra("businessName", businessName);
                intent.putExtra("KEY_ADD_TYPE", 4);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        // Only the select page supports a result, which goes back to the listener's activity under
        // its request code.
        if (pageUri.getPageName().equals("selectPage")) {
            Intent intent = new Intent(iCallBackListener.getActivityContext(), ContractSelectActivity.class);
            iCallBackListener.getActivityContext().startActivityForResult(intent, iCallBackListener.getRequestCode());
        }
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        // 清空人员信息缓存
        CloudPersonInfoBz.clearPersonInfo();
        super.logOutEvent(mapScriptable);
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        // Base login handling runs first, then the sync service starts, then user info is
        // reloaded; both callbacks are empty, so the outcome of the reload is not acted on here.
        super.loginInEvent(mapScriptable);

        getContext().startService(
                new Intent(getContext(), SyncService.class));

        CloudPersonInfoBz.reInitUserInfo(getContext(),
                new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onUserExternalInfoGetted(boolean success) {

                    }

                    @Override
                    public void onUidAndOidGetted(boolean success) {

                    }
                }, true);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onInit() {
        ContractConfig.initUrls(getEnvironment());
    }
}
