/*
 * Registers the announcement module with the app-factory framework. onInit chooses the server base
 * URL from the environment type, goPage opens the notice detail for "NoticeDetailPage" and the
 * main list otherwise, and the login event refreshes user identity into SysContext before
 * restarting UpdateFormService and starting SyncService. Logout clears the cached person info.
 */
package com.nd.cloudoffice.announcement.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.announcement.activity.AnnounceDetailActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceMainActivity;
import com.nd.cloudoffice.announcement.service.UpdateFormService;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class AnnounceComponent extends ComponentBase {

    public AnnounceComponent() {
    }

    @Override
    public void onInit() {
        // The FORMAL environment selects the production server and every other type the test
        // server; the same type is then handed to EnvConfig.
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        System.out.println("ProtocolConstant.ENV_TYPE == " + envType);
        if (envType == ProtocolConstant.ENV_TYPE.FORMAL) {
            SysContext.serverUrl = "https://work.office.example";
        } else {
            SysContext.serverUrl = "https://testyunoa.office.example";
        }

        EnvConfig.setCurEnvType(envType);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns the main activity whatever pageUri names.
        return new PageWrapper(AnnounceMainActivity.class.getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        if ("NoticeDetailPage".equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, AnnounceDetailActivity.class);

            if (pageUri.getParam() != null) {
                Object announceId = pageUri.getParam().get("noticeId");

                String noticeId = (String) announceId;
                // A null or empty id (as Utils.isEmpty reports it) becomes 0; any other value must
                // parse as an int, or Integer.parseInt throws. The cast requires the parameter to
                // be a String.
                intent.putExtra("noticeId", Utils.isEmpty(noticeId) ? 0 : Integer.parseInt(noticeId));
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AnnounceMainActivity.class);
            // The main page always gets the new-task flag, even when context is an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {

        try {
            CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {

                @Override
                public void onUserExternalInfoGetted(boolean success) {
                    // Numeric ids are turned into strings by concatenating "", so SysContext holds
                    // their decimal text.
                    SysContext.NdCompanyOrgId = CloudPersonInfoBz.getUcOid() + "";
                    SysContext.uid = CloudPersonInfoBz.getUcUid() + "";
                    SysContext.personId = CloudPersonInfoBz.getPersonId();
                    SysContext.isAdmin = CloudPersonInfoBz.isIsAdmin();
                    SysContext.comId = CloudPersonInfoBz.getComId();

                    try {
                        Intent updateService = new Intent(getContext(), UpdateFormService.class);
                        // Stopping first makes the service be created anew for the new user
                        // instead of only receiving another start on a running instance.
                        getContext().stopService(updateService);
                        getContext().startService(updateService);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUidAndOidGetted(boolean success) {
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Started straight away rather than from the callback, so it does not wait for user
            // info to refresh.
            getContext().startService(new Intent(getContext(), SyncService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.loginInEvent(mapScriptable);
    }

    @Override
    public void loginOutEvent(MapScriptable mapScriptable) {
        try {
            // Only the person info is cleared; the SysContext fields set at login keep their
            // values.
            CloudPersonInfoBz.clearPersonInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
