package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.widget.ListView;

import com.nd.cloudoffice.crm.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/** The customer list's jobs, from cmp://com.nd.cloudoffice.customer/customerPage. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

    @Test
    public void loginFetchesTheFormOptions() {
        Crm.login("crm-options");
        Crm.runStartedServices();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((String) SPUtils.get(Driver.app(), "cusTag", "")).contains("大客户")
                        && ((String) SPUtils.get(Driver.app(), "conTag", "")).contains("本科");
            }
        });
    }

    @Test
    public void homeListsTheCustomers() {
        long me = Crm.login("crm-home");
        CrmRoutes.addCompany(me, "Home Test Trading Co");
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Home Test Trading Co");
        assertTrue(Driver.text(home).contains("全部"));
    }
}
