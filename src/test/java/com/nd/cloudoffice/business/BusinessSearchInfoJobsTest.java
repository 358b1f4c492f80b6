/*
 * Drives the business pages under Robolectric as a person would use them. Each test logs in, seeds
 * businesses on the stub server through BusinessRoutes, opens a page by its address through
 * AppFactory's goPage, and then moves from one started activity to the next with Driver.next.
 * Results are checked on screen (text shown or absent) or on the stub server. When a save or
 * delete happens off the test's thread, the test polls with Driver.waitUntil until the stored
 * record changes. The leaving rule runs around every test.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

/** Searching the businesses from the home, the full info of a business, deleting and editing it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSearchInfoJobsTest {

    /** Leaving the home unregisters its list receiver, which would else refresh a closed list in the next test. */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    @Test
    public void theHomeSearchFindsTheBusinessByName() {
        // The returned value is the owner id that the seeded businesses are added under.
        long me = Crm.login("biz-search");
        BusinessRoutes.add(me, "Searched Zebra Deal", 0, "Search Customer", 1);
        // The second business has the same customer but lacks the search word, so the absence
        // check below shows that the search narrows by name.
        BusinessRoutes.add(me, "Unsearched Yak Deal", 0, "Search Customer", 1);
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "mainPage");
        Activity home = Driver.next();
        Crm.click(home, R.id.iv_search);
        // The search icon opens a separate activity, and typing into its et_search box is what
        // triggers the search.
        final Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.et_search)).setText("Zebra");
        Crm.waitForText(search, "Searched Zebra Deal");
        // The matching name is waited for first, so the results have arrived before the absence is
        // checked. Checked earlier, this assertion would also pass on an empty list.
        Assert.assertFalse(Driver.text(search).contains("Unsearched Yak Deal"));
    }

    @Test
    public void theInfoShowsTheBusinessAndDeletesIt() {
        long me = Crm.login("biz-info-delete");
        // The id is final because the anonymous Callable below reads it.
        final long id = BusinessRoutes.add(me, "Info Delete Test Deal", 0, "Info Customer", 2);
        // The detail page is opened straight from its address, with the new id as the businessId
        // query parameter, so the list is skipped.
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        final Activity card = Driver.next();
        Crm.waitForText(card, "Info Delete Test Deal");
        // The card leads to the full info page through the view labelled with the
        // business_opp_detail_info string.
        Driver.withText(card, card.getString(R.string.business_opp_detail_info)).performClick();
        Activity info = Driver.next();
        Crm.waitForText(info, "Info Customer");
        Crm.waitForText(info, "Info Delete Test Deal");
        Crm.click(info, R.id.tv_delete_bus_opportunity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete reaches the stub server asynchronously, so the test polls until get returns
        // null.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.get(id) == null;
            }
        });
    }

    @Test
    public void theInfoEditsTheBusinessName() {
        long me = Crm.login("biz-edit");
        // Unlike the delete test, the customer id here comes from a company added on the stub
        // server rather than 0.
        final long id = BusinessRoutes.add(me, "Edit Before Test Deal", CrmRoutes.addCompany(me, "Edit Customer"), "Edit Customer", 2);
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        Activity card = Driver.next();
        Crm.waitForText(card, "Edit Before Test Deal");
        Driver.withText(card, card.getString(R.string.business_opp_detail_info)).performClick();
        Activity info = Driver.next();
        Crm.waitForText(info, "Edit Customer");
        Crm.click(info, R.id.tv_right_btn);
        final Activity edit = Driver.next();
        // The name field is waited for, because it can still be missing just after the edit
        // activity starts.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.findViewById(R.id.etBusinessName) != null;
            }
        });
        ((EditText) edit.findViewById(R.id.etBusinessName)).setText("Edit After Test Deal");
        Crm.click(edit, R.id.tvSave);
        // The save is checked on the server's stored sBussName field, and polled because saving is
        // asynchronous.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Edit After Test Deal".equals(BusinessRoutes.get(id).getString("sBussName"));
            }
        });
    }
}
