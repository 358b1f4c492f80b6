package com.nd.cloudoffice.business;

import android.app.Activity;
import android.widget.EditText;

import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 4: a business created from a customer's card; without a customer it is not saved. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAddJobsTest {

    private static Activity form(String params) {
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "BUSNewPage" + params);
        final Activity add = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.findViewById(R.id.etBusinessName) != null;
            }
        });
        return add;
    }

    @Test
    public void aBusinessIsCreatedForTheCustomer() {
        final long me = Crm.login("biz-add");
        Activity add = form("?customerID=9001&customerName=AddCo");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("Add Test Deal");
        Crm.click(add, R.id.tvSave);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.find("Add Test Deal") != null;
            }
        });
        assertEquals(9001, BusinessRoutes.find("Add Test Deal").getLongValue("customId"));
        assertEquals(me, BusinessRoutes.find("Add Test Deal").getLongValue("lOwnerPesonId"));
    }

    @Test
    public void withoutACustomerNothingIsSaved() {
        Crm.login("biz-add-no-customer");
        Activity add = form("");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("No Customer Test Deal");
        Crm.click(add, R.id.tvSave);
        Driver.idle();
        assertNull(BusinessRoutes.find("No Customer Test Deal"));
    }
}
