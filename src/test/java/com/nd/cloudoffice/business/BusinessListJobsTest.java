package com.nd.cloudoffice.business;

import android.app.Activity;

import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BusinessRoutes;
import testsupport.Driver;

/** Jobs 1 and 13: the business home list with its tab counts, and the businesses of a customer. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListJobsTest {

    static final String BUSINESS = "cmp://com.nd.cloudoffice.business/";

    @Test
    public void theHomeListsTheBusinessesWithTheirCounts() {
        long me = Crm.login("biz-home-list");
        BusinessRoutes.add(me, "Home List Test Deal", 0, "Home List Customer", 5);
        AppFactory.instance().goPage(Driver.app(), BUSINESS + "mainPage");
        Activity home = Driver.next();
        Crm.waitForText(home, "Home List Test Deal");
        Crm.waitForText(home, "赢单");
    }

    @Test
    public void theBusinessesOfOneCustomerAreListed() {
        long me = Crm.login("biz-for-customer");
        BusinessRoutes.add(me, "Customer Own Test Deal", 7001, "Listed Customer", 1);
        BusinessRoutes.add(me, "Other Customer Test Deal", 7002, "Other Customer", 1);
        AppFactory.instance().goPage(Driver.app(), BUSINESS + "BUSByCustomer?customerID=7001&customerName=Listed");
        Activity list = Driver.next();
        Crm.waitForText(list, "Customer Own Test Deal");
        org.junit.Assert.assertFalse(Driver.text(list).contains("Other Customer Test Deal"));
    }
}
