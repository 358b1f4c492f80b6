package com.nd.sdp.uc;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Stand-in for the sign-in component (com.nd.sdp.uc_component): its page "login" is LoginActivity,
 * its page "logout" signs out, tells every component and opens the login page again.
 */
public class UcComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return "login".equals(pageUri.getPageName()) ? new PageWrapper(LoginActivity.class.getName(), pageUri) : null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if ("logout".equals(pageUri.getPageName())) {
            UCManager.getInstance().logout();
            AppFactory.instance().notifyLogout();
        } else if (!"login".equals(pageUri.getPageName())) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
