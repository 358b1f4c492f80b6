/*
 * Plugs the contacts screens into the app-factory framework. onInit picks the server base URL from
 * the environment type and stores it in SysContext.serverUrl and EnvConfig. goPage and
 * goPageForResult map page names to activities or to pages of the customer component, and getPage
 * maps names to page wrappers. On login, user info is reloaded through CloudPersonInfoBz; on
 * logout it is cleared, together with the org and user ids kept in BaseHelper statics.
 */
package com.nd.cloudoffice.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.cloudoffice.contacts.activity.ContactsMainActivity;
import com.nd.cloudoffice.contacts.activity.ContactsSelectActivity;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.fragment.ContactsListFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ContactsComponent extends ComponentBase {

    @Override
    public void onInit() {
        //设置环境变量
        if(getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL){
            SysContext.serverUrl = "http://prod.example";
        }else{
            SysContext.serverUrl = "http://test.example";

        }
        EnvConfig.setCurEnvType(this.getEnvironment());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logOutEvent(MapScriptable param){
        // Cached person info and the static BaseHelper ids are cleared before the base class
        // handles logout, so after logout the org and user ids are null.
        CloudPersonInfoBz.clearPersonInfo();
        BaseHelper.orgId = null;
        BaseHelper.ucId = null;

        super.logOutEvent(param);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        String name = pageUri.getPageName();
        if ("contacts".equals(name)) {
            Intent intent = new Intent(context, ContactsMainActivity.class);
            // A context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        else if ("contactsPage".equals(name)) {
            Intent intent = new Intent(context, ContactsMainActivity.class);
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        else if ("contactsCreate".equals(name)) {
            // Creating a contact is handled by the customer component's personal-create page; any
            // failure is only printed.
            try{
                AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.customer/customerPersonalCreatePage");
            }catch(Exception e){
                e.printStackTrace();
            }
            return;
        }
        else if ("contactsDetail".equals(name)) {
            // Without parameters there is no contact id, so nothing opens.
            if(pageUri.getParam() == null)
                return;
            String contactsId = (String) pageUri.getParam().get("contactsId");
            try{
                // The id must parse as a long. A null or non-numeric contactsId throws here, the
                // error is only printed, and no page opens. For example, "42" opens the detail
                // page with customerId=42. Names that match no branch simply fall through and do
                // nothing.
                long linkId = Long.parseLong(contactsId);
                AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="
                        + linkId);
            }catch(Exception e){
                e.printStackTrace();
            }

            return;
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        // The main activity is the default, so "contactsPage" and any unrecognized name both give
        // the main list. Only "customerContacts" maps to the list fragment.
        PageWrapper ret = new PageWrapper(ContactsMainActivity.class.getName());
        if ("contactsPage".equals(name)) {
            ret = new PageWrapper(ContactsMainActivity.class.getName());
        }
        else if ("customerContacts".equals(name)) {
            ret = new PageWrapper(ContactsListFragment.class.getName());
        }

        return ret;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener){
        // Only "contactsChoose" is handled. The picker is started from the caller's activity with
        // the caller's request code, so the chosen contacts come back to that activity's result
        // callback.
        if(pageUri.getPageName().equals("contactsChoose")){
            Intent intent = new Intent(iCallBackListener.getActivityContext(), ContactsSelectActivity.class);
            iCallBackListener.getActivityContext().startActivityForResult(intent, iCallBackListener.getRequestCode());
        }
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        // User info is reloaded after the base class handles login. Both listener callbacks are
        // empty, so the outcome is not observed here.
        CloudPersonInfoBz.reInitUserInfo(getContext(),
                new CloudPersonInfoBz.OnUserExternalInfoGetListener() {

                    @Override
                    public void onUserExternalInfoGetted(boolean isSuccess) {
                    }

                    @Override
                    public void onUidAndOidGetted(boolean isSuccess) {
                    }
                }, true);
    }
}
