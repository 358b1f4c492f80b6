package com.nd.cloudoffice.business;

import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** Signing in drops the account headers of the one before; signing out clears the ids. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHooksTest {

    @Test
    public void loginAndLogoutClearWhatTheAccountLeft() {
        Crm.login("biz-hooks");
        assertNull(MEApplication.getUcHeader());
        BaseHelper.orgId = "1";
        AppFactory.instance().notifyLogout();
        assertNull(BaseHelper.orgId);
    }
}
