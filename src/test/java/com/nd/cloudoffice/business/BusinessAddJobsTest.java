/*
 * Robolectric tests that drive the business add and edit forms through the app's page routes and
 * check what the stub server recorded. Each test logs in with its own name through Crm.login,
 * seeds customers, contacts or businesses through CrmRoutes and BusinessRoutes, and opens a page
 * with AppFactory.goPage, taking the started screen from Driver.next. After a save, the test polls
 * with Driver.waitUntil until BusinessRoutes.find returns the deal by its name, then asserts on
 * its JSON fields. Pickers opened for a result are rebuilt from the recorded intent, driven, and
 * their result intent is handed back to the form with receiveResult.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.business.activity.SelectContactsActivity;
import com.nd.cloudoffice.business.activity.SelectCusActivity;

import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A business created from the home or a customer's card; without a customer it is not saved. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAddJobsTest {

    /** Leaving the home unregisters its list receiver, which would else refresh a closed list in the next test. */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    /**
     * Opens the new-business page with params appended as its query string; an empty string opens
     * it with no customer. It returns only once etBusinessName can be found, so callers can type
     * into the form straight away.
     */
    private static Activity form(String params) {
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "BUSNewPage" + params);
        final Activity add = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById gives null until the form's layout is in place, so this is the
                // readiness signal.
                return add.findViewById(R.id.etBusinessName) != null;
            }
        });
        return add;
    }

    @Test
    public void aBusinessIsCreatedForTheCustomer() {
        // The id returned by the login is the person expected as the saved business's owner below.
        final long me = Crm.login("biz-add");
        // The customer comes only from the query string, so the value 9001 passed here must come
        // back as customId.
        Activity add = form("?customerID=9001&customerName=AddCo");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("Add Test Deal");
        Crm.click(add, R.id.tvSave);
        // Saving goes to the stub server asynchronously; asserting before the deal shows up there
        // would make find return null.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.find("Add Test Deal") != null;
            }
        });
        assertEquals(9001, BusinessRoutes.find("Add Test Deal").getLongValue("customId"));
        assertEquals(me, BusinessRoutes.find("Add Test Deal").getLongValue("lOwnerPesonId"));
    }

    /** From the home's +: every control of the form can be reached, the stages show their win rates, and the customer, tag and source picked are kept. */
    @Test
    public void theHomesFormKeepsTheCustomerTagAndSourcePicked() throws Exception {
        // Unlike the other add tests, this one opens the form from the home list's add button
        // rather than by route.
        long me = Crm.login("biz-home-form");
        final long customId = CrmRoutes.addCompany(me, "Home Form Test Co");
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "mainPage");
        Activity home = Driver.next();
        // The form is opened only after the business services have run and the preference
        // KEY_BUSINESS_EXTRADATA holds a non-empty value; the wait below polls for it.
        Driver.runServices("com.nd.cloudoffice.business");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PreferencesUtil.getString(Driver.app(), "KEY_BUSINESS_EXTRADATA", "").isEmpty();
            }
        });
        Crm.click(home, R.id.iv_add);
        Activity add = Driver.next();
        // Seeing a stage's win rate such as "(10%)" shows the stage choices have been filled.
        Crm.waitForText(add, "(10%)");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("Home Form Test Deal");
        Crm.click(add, R.id.btnSelCus);
        // The form's request is only recorded, not run. The picker is built from that same intent
        // so it gets the form's extras, and its result intent is then fed back through
        // receiveResult under that request.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectCusActivity.class, asked).setup().get();
        BusinessLinksJobsTest.searchAndTap(picker, "Home Form Test Co", "Home Form Test Co");
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Crm.click(add, R.id.btnSelTag);
        // The tag chooser is a popup window, so its views are reached through the latest popup
        // shown, not through the form.
        View tags = shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        Driver.tap(tags, "重点项目");
        Crm.click(tags, R.id.rlyt_all);
        Crm.click(add, R.id.btnComfirm);
        // The source is picked by tapping its visible text on the form.
        Driver.tap(add, "展会");
        Crm.click(add, R.id.tvSave);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.find("Home Form Test Deal") != null;
            }
        });
        JSONObject saved = BusinessRoutes.find("Home Form Test Deal");
        assertEquals(customId, saved.getLongValue("customId"));
        // The picked tag is expected as the first entry of tagList.
        assertEquals("重点项目", saved.getJSONArray("tagList").getJSONObject(0).getString("sdimName"));
        assertEquals("展会", saved.getString("sBussSourceName"));
    }

    @Test
    public void theFormsDateContactsAndImportanceAreKeptAndTheCardShowsTheDate() {
        final long me = Crm.login("biz-add-form");
        long customId = CrmRoutes.addCompany(me, "FormTestGlassCo");
        final long linkId = CrmRoutes.addContact(me, "Form Test Wu", customId);
        Activity add = form("?customerID=" + customId + "&customerName=FormTestGlassCo");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("Form Test Deal");
        // The form fills the date button with a default. It is read before saving so the card can
        // be checked for the same text after the "预计成交日期：" prefix.
        String day = ((TextView) add.findViewById(R.id.btnSelDate)).getText().toString();
        Crm.click(add, R.id.btnSelContacts);
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectContactsActivity.class, asked).setup().get();
        BusinessLinksJobsTest.searchAndTap(picker, "Form Test Wu", "Form Test Wu");
        // The contact picker returns its result only after tvComfirm is clicked; the customer
        // picker above needs no such step.
        Crm.click(picker, R.id.tvComfirm);
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Crm.click(add, R.id.btnComfirm);
        // A single click on btnIsImportant is expected to save lImportLevel as 1.
        Crm.click(add, R.id.btnIsImportant);
        Crm.click(add, R.id.tvSave);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.find("Form Test Deal") != null;
            }
        });
        JSONObject saved = BusinessRoutes.find("Form Test Deal");
        assertEquals(1, saved.getIntValue("lImportLevel"));
        assertEquals(linkId, saved.getJSONArray("links").getJSONObject(0).getLongValue("linkId"));
        // The card is opened with the bussId the stub server assigned on save.
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + saved.getLongValue("bussId"));
        Crm.waitForText(Driver.next(), "预计成交日期：" + day);
    }

    @Test
    public void theEditFormDropsTheContactsTheCustomerNoLongerHas() {
        long me = Crm.login("biz-edit-links");
        long customId = CrmRoutes.addCompany(me, "Edit Links Test Co");
        // The two contacts below are both linked to this business.
        long id = BusinessRoutes.add(me, "Edit Links Test Deal", customId, "Edit Links Test Co", 2);
        BusinessRoutes.linkContact(id, CrmRoutes.addContact(me, "Edit Links Test Stays", customId));
        BusinessRoutes.linkContact(id, CrmRoutes.addContact(me, "Edit Links Test Left", customId));
        // The second contact's customId is set to 0 directly on the stub server, so it no longer
        // belongs to the customer while still linked to the business.
        CrmRoutes.find("Edit Links Test Left").put("customId", 0);
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        Activity card = Driver.next();
        Crm.waitForText(card, "Edit Links Test Deal");
        Driver.withText(card, card.getString(R.string.business_opp_detail_info)).performClick();
        Activity info = Driver.next();
        Crm.waitForText(info, "Edit Links Test Stays");
        // A business added with stage 2 is expected to show "需求确定(30%)" on the info screen.
        Crm.waitForText(info, "需求确定(30%)");
        Crm.click(info, R.id.tv_right_btn);
        final Activity edit = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView contacts = (TextView) edit.findViewById(R.id.btnSelContacts);
                // Exact equality means the edit form lists only the contact that still belongs to
                // the customer; the contact moved away must not be joined into the text.
                // contentEquals also accepts styled text.
                return contacts != null && "Edit Links Test Stays".contentEquals(contacts.getText());
            }
        });
    }

    /** The customer no longer linked is cleared from the edit form; the business name stays. */
    @Test
    public void theEditFormKeepsTheNameWhenTheCustomerIsGone() {
        long me = Crm.login("biz-edit-gone-customer");
        // Customer id 987654321 is never added through CrmRoutes, so the business points at a
        // customer that does not exist.
        long id = BusinessRoutes.add(me, "Gone Customer Test Deal", 987654321L, "Gone Test Co", 2);
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        Activity card = Driver.next();
        Crm.waitForText(card, "Gone Customer Test Deal");
        Driver.withText(card, card.getString(R.string.business_opp_detail_info)).performClick();
        Activity info = Driver.next();
        // The info screen still shows the customer name stored on the business itself.
        Crm.waitForText(info, "Gone Test Co");
        Crm.click(info, R.id.tv_right_btn);
        final Activity edit = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView customer = (TextView) edit.findViewById(R.id.btnSelCus);
                // The customer button falls back to the "请选择" placeholder text.
                return customer != null && "请选择".contentEquals(customer.getText());
            }
        });
        assertEquals("Gone Customer Test Deal", ((EditText) edit.findViewById(R.id.etBusinessName)).getText().toString());
    }

    /** A business due today keeps today as its expected closing date in the edit form. */
    @Test
    public void theEditFormKeepsAClosingDateOfToday() {
        long me = Crm.login("biz-edit-today");
        long customId = CrmRoutes.addCompany(me, "Edit Today Test Co");
        long id = BusinessRoutes.add(me, "Edit Today Test Deal", customId, "Edit Today Test Co", 2);
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        Activity card = Driver.next();
        Crm.waitForText(card, "Edit Today Test Deal");
        Driver.withText(card, card.getString(R.string.business_opp_detail_info)).performClick();
        Activity info = Driver.next();
        Crm.waitForText(info, "Edit Today Test Co");
        Crm.click(info, R.id.tv_right_btn);
        final Activity edit = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) edit.findViewById(R.id.etBusinessName);
                return name != null && "Edit Today Test Deal".contentEquals(name.getText());
            }
        });
        // Today is formatted as yyyy-MM-dd, the form in which the edit form is expected to show
        // the date.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) edit.findViewById(R.id.btnSelDate)).getText().toString());
    }

    @Test
    public void withoutACustomerNothingIsSaved() {
        Crm.login("biz-add-no-customer");
        // No customerID in the query, so the save should be refused.
        Activity add = form("");
        ((EditText) add.findViewById(R.id.etBusinessName)).setText("No Customer Test Deal");
        Crm.click(add, R.id.tvSave);
        // No state change can be awaited here. Queued work is let run, and then the stub server
        // must hold no deal of that name.
        Driver.idle();
        assertNull(BusinessRoutes.find("No Customer Test Deal"));
    }
}
