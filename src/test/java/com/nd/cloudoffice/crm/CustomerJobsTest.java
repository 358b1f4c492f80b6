package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.nd.cloudoffice.crm.util.SPUtils;
import com.nd.cloudoffice.crm.view.CrmTeamActivity;
import com.nd.cloudoffice.crm.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    @Test
    public void aRowsMenuFollowsTheCustomerAndOpensItsTeam() {
        final long me = Crm.login("crm-row-menu");
        CrmRoutes.addCompany(me, "Menu Test Leather Co");
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Menu Test Leather Co");
        View row = null;
        for (View list : Driver.views(home, ListView.class)) {
            if (Crm.textOf(list).contains("Menu Test Leather Co")) {
                row = Crm.row((ListView) list, "Menu Test Leather Co");
            }
        }
        row.findViewById(R.id.llyt_item_data).performLongClick();
        View menu = Crm.waitForPopup("Menu Test Leather Co");
        menu.findViewById(R.id.llyt_operationAttention).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Menu Test Leather Co").getJSONArray("followers").contains(me);
            }
        });
        row.findViewById(R.id.llyt_item_data).performLongClick();
        View again = Crm.waitForPopup("Menu Test Leather Co");
        assertEquals(View.VISIBLE, again.findViewById(R.id.llyt_team_change).getVisibility());
        again.findViewById(R.id.llyt_team_change).performClick();
        assertTrue(Driver.next() instanceof CrmTeamActivity);
    }

    @Test
    public void searchFindsCustomersByName() {
        long me = Crm.login("crm-search");
        CrmRoutes.addCompany(me, "Search Test Rubber Co");
        CrmRoutes.addCompany(me, "Other Test Rice Co");
        Activity home = Crm.open("customerPage");
        Crm.click(home, R.id.iv_search);
        Activity search = Driver.next();
        Crm.type(search, R.id.et_search, "Search Test");
        Crm.waitForText(search, "Search Test Rubber Co");
        assertFalse(Driver.text(search).contains("Other Test Rice Co"));
    }
}
