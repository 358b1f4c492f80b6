/*
 * Plugs the net disk into the app framework as a component. It sets up the SDK's context and
 * server base at init, runs the SDK's logout and login on the framework's login and logout events,
 * and maps page URIs to activities. intentOf holds the page-to-activity mapping that goPage and
 * goPageForResult share, while getPage exposes only the main list.
 */
package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.sdk.common.dao.GetSessionDao;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The net disk component (com.nd.social.netdisk): page "netdisk_main" is the disk (with
 * netdisk_key_file_list_activity_mode=netdisk_key_single_choice it picks one file for a chat);
 * "netdisk_save"?md5&file_name saves a file the content service holds (a chat's file) into a folder
 * the user picks.
 */
public class NetdiskComponent extends ComponentBase {

    /**
     * Page names compared with PageUri.getPageName.
     */
    public static final String PAGE_MAIN = "netdisk_main";
    public static final String PAGE_SAVE = "netdisk_save";
    /**
     * Parameter key and value that switch the main page into single-file choice.
     */
    public static final String KEY_MODE = "netdisk_key_file_list_activity_mode";
    public static final String MODE_SINGLE_CHOICE = "netdisk_key_single_choice";

    @Override
    public void onInit() {
        // The global context is set first because UDataBase.getInstance reads it when it opens the
        // per-user database.
        NetDiskSdkGlobalParam.setContext(getContext());
        // The component's netdisk_url property overrides the server base; setBaseUrl adds a
        // trailing slash if it is missing.
        GetSessionDao.setBaseUrl(getProperty("netdisk_url", GetSessionDao.DEFAULT_BASE_URL));
    }

    @Override
    public void loginEvent(MapScriptable param) {
        // Logging out first releases any earlier session's SDK state and DaggerInstance before
        // signing in again.
        logOutEvent(param);
        NetDiskSdk.instance.login();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        NetDiskSdk.instance.logout();
        DaggerInstance.INSTANCE.release();
    }

    private Intent intentOf(Context context, PageUri pageUri) {
        if (PAGE_MAIN.equals(pageUri.getPageName())) {
            // Choice mode needs a param map holding exactly the single-choice value; anything else
            // opens the normal file list.
            boolean choose = pageUri.getParam() != null && MODE_SINGLE_CHOICE.equals(pageUri.getParam().get(KEY_MODE));
            return new Intent(context, choose ? ChooseNetDiskFileActivity.class : FileListActivity.class);
        }
        // The save page needs params; its md5 and file_name values are URL-decoded into the
        // directory picker's extras, and without params no page opens.
        if (PAGE_SAVE.equals(pageUri.getPageName()) && pageUri.getParam() != null) {
            return new Intent(context, DirectoryListActivity.class)
                    .putExtra(DirectoryListActivity.EXTRA_MD5, pageUri.getParamHaveURLDecoder(DirectoryListActivity.EXTRA_MD5))
                    .putExtra(DirectoryListActivity.EXTRA_FILE_NAME, pageUri.getParamHaveURLDecoder(DirectoryListActivity.EXTRA_FILE_NAME));
        }
        // Unknown pages give null, which both go methods treat as nothing to open.
        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the main page has a PageWrapper, and it is always the plain file list, even when
        // the choice mode is asked for.
        return PAGE_MAIN.equals(pageUri.getPageName()) ? new PageWrapper(FileListActivity.class.getName()) : null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = intentOf(context, pageUri);
        if (intent != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        Intent intent = intentOf(activity, pageUri);
        if (intent != null) {
            // The result comes back to the listener's activity under its request code; no new-task
            // flag is needed because the context is an Activity.
            activity.startActivityForResult(intent, callBackListener.getRequestCode());
        }
    }
}
