/*
 * Robolectric tests of the company customer's screens, opened through routes with Crm.open and
 * checked against the records CrmRoutes keeps. Each test signs in a member of its own, seeds data
 * straight into the stub server, acts on the screens, then polls with Driver.waitUntil until the
 * server record or the screen shows the outcome. Some tests change a stored record directly (area
 * fields, a contact's customId) to set up states the screens alone would not reach. Names carry
 * the company id or the clock wherever a rerun could otherwise find records an earlier run left
 * behind.
 */
package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.cloudoffice.crm.util.SPUtils;
import com.nd.cloudoffice.crm.view.CrmContactsActivity;
import com.nd.cloudoffice.crm.view.CusAddActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.view.RecoverCustomerActivity;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company customer's jobs: add, resolve a duplicate name, the card, its info, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    @Test
    public void addsACompany() {
        long me = Crm.login("crm-add-company");
        final Activity add = Crm.open("customerCompanyCreatePage");
        Crm.type(add, R.id.etCusName, "Add Test Machinery Co");
        Crm.click(add, R.id.tv_save);
        // The add screen finishes once the save succeeds, so the server record is read only after
        // that.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        JSONObject saved = CrmRoutes.find("Add Test Machinery Co");
        // A company added through the screen must be owned by the member who is signed in.
        assertEquals(me, saved.getLongValue("lOwnerPesonId"));
    }

    @Test
    public void aCompanysPhoneIsKeptAsAPhoneAndTheCardDialsIt() {
        long me = Crm.login("crm-phone-company");
        // The started services fill the cusTag preference, and the add screen is opened only once
        // it holds the company-phone tag that the phone row uses.
        Crm.runStartedServices();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((String) SPUtils.get(Driver.app(), "cusTag", "")).contains("公司电话");
            }
        });
        final Activity add = Crm.open("customerCompanyCreatePage");
        Crm.type(add, R.id.etCusName, "Phone Test Ceramics Co");
        // The button adds a phone row inside telLins, and the number is written directly into that
        // row's value field.
        Crm.click(add, R.id.btnAddTel);
        ((TextView) add.findViewById(R.id.telLins).findViewById(R.id.contactValue)).setText("059188880001");
        Crm.click(add, R.id.tv_save);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Phone Test Ceramics Co") != null;
            }
        });
        // The card is opened with the customId the server assigned, because the test does not know
        // it in advance.
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + CrmRoutes.find("Phone Test Ceramics Co").getLongValue("customId"));
        Crm.waitForText(card, "Phone Test Ceramics Co");
        Crm.click(card, R.id.iv_cus_phone);
        // The phone icon must offer the very number that was typed, which shows it was saved as a
        // phone value.
        Crm.waitForPopup("059188880001");
    }

    @Test
    public void aDuplicateNameIsRefusedAndShown() {
        long me = Crm.login("crm-dup-company");
        // Two companies are seeded, but only one matches the typed name; the other must never
        // appear on the recover page.
        CrmRoutes.addCompany(me, "Dup Test Textiles Co");
        CrmRoutes.addCompany(me, "Dup Test Other Co");
        final Activity add = Crm.open("customerCompanyCreatePage");
        Crm.type(add, R.id.etCusName, "Dup Test Textiles Co");
        Crm.click(add, R.id.tv_save);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该客户已存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Moving focus from the name field to the short-name field brings up the link to view the
        // existing customer.
        add.findViewById(R.id.etCusName).requestFocus();
        add.findViewById(R.id.etCusSimpleName).requestFocus();
        Crm.waitForText(add, "去查看");
        Crm.click(add, R.id.tvCheckBtn);
        // the page made, its look-ups (the empty field's, the name's) not yet answered: what the
        // list shows at each answer
        ActivityController<RecoverCustomerActivity> page = Robolectric.buildActivity(RecoverCustomerActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).create();
        Activity recover = page.get();
        final ListView found = ((PullToRefreshListView) recover.findViewById(R.id.lv_customs)).getRefreshableView();
        // most holds the largest number of data rows the list ever showed; for example, an adapter
        // count of 3 with one header and one footer counts as 1.
        final int[] most = {0};
        found.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                most[0] = Math.max(most[0], found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
            }
        });
        // The page is started only after the observer is registered, so every change in the list
        // is counted, including answers that arrive early.
        page.start().resume().visible();
        Crm.waitForText(recover, "Dup Test Textiles Co");
        // The stored edit time must not appear on the page in its raw form.
        assertFalse(Driver.text(recover).contains(CrmRoutes.find("Dup Test Textiles Co").getString("dEditTime")));
        Driver.waitForWorkers();
        // After all workers finish, at most one row can ever have appeared, so the look-up for the
        // empty field never listed the other company.
        assertEquals(1, most[0]);
    }

    @Test
    public void theCardShowsAndFollowsTheCompany() {
        long me = Crm.login("crm-card-company");
        final long id = CrmRoutes.addCompany(me, "Card Test Foods Co");
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, "Card Test Foods Co");
        Crm.click(card, R.id.tv_cus_unfollow);
        // A final copy of the member id for the anonymous Callable.
        final long pid = me;
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unfollow button is shown while the member is not a follower, and clicking it
                // must add the member to the company's followers.
                return CrmRoutes.find("Card Test Foods Co").getJSONArray("followers").contains(pid);
            }
        });
    }

    @Test
    public void infoEditsAndDeletesTheCompany() {
        long me = Crm.login("crm-info-company");
        long id = CrmRoutes.addCompany(me, "Info Test Paper Co");
        long linkId = CrmRoutes.addContact(me, "Info Test Paper Zhao", id);
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, "Info Test Paper Co");
        Crm.click(card, R.id.llyt_info);
        Activity info = Driver.next();
        Crm.waitForText(info, "Info Test Paper Co");

        Crm.click(info, R.id.tv_cus_edit);
        final Activity edit = Driver.next();
        // a name of this run's own, so that a rerun does not find the company an earlier run left
        final String renamed = "Info Test Paper Group " + id;
        Crm.type(edit, R.id.etCusName, renamed);
        Crm.click(edit, R.id.tv_save);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find(renamed) != null;
            }
        });
        // the shared contacts picker offers the company's contact under the new name
        Intent pick = new Intent(Driver.app(), SelectListActivity.class).putExtra("type", 2).putExtra("isMulti", true)
                .putExtra("selectId", String.valueOf(linkId));
        // The shared picker is built directly, with type 2 in multi-select mode and the contact's
        // id as the selected entry.
        Activity picker = Robolectric.buildActivity(SelectListActivity.class, pick).setup().get();
        // The first page must load before the search text is typed.
        Driver.waitForWorkers();
        Crm.type(picker, com.nd.cloudoffice.selectlist.R.id.etSearch, "Info Test Paper Zhao");
        Crm.waitForText(picker, renamed);

        Crm.click(info, R.id.tv_delete);
        // Deleting takes a confirmation, and the popup carrying the delete question has its own
        // delete button.
        Crm.click(Crm.waitForPopup("是否删除该客户"), R.id.tv_delete);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find(renamed) == null;
            }
        });
    }

    @Test
    public void editingACompanyShowsItsAreaProvinceFirst() {
        long me = Crm.login("crm-area-company");
        // a name of this run's own, so that a rerun does not find the company an earlier run left
        String name = "Area Test Tea Co " + System.currentTimeMillis();
        long id = CrmRoutes.addCompany(me, name);
        JSONObject company = CrmRoutes.find(name);
        // The area is written onto the stored record before the card opens, so the edit screen
        // receives it from the server.
        company.put("sProvince", "福建省");
        company.put("sCity", "厦门市");
        company.put("sCounty", "思明区");
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, name);
        Crm.click(card, R.id.llyt_info);
        Activity info = Driver.next();
        Crm.waitForText(info, name);
        Crm.click(info, R.id.tv_cus_edit);
        CusAddActivity edit = (CusAddActivity) Driver.next();
        Driver.idle();
        // The area button joins province, city and county with single spaces, in that order.
        assertEquals("福建省 厦门市 思明区", edit.companyFragment.btnSelArea.getText().toString());
    }

    @Test
    public void someoneElseMayNotDeleteTheCompany() {
        // The owner is created but never signs in, so the member signed in below is someone other
        // than the owner.
        long owner = Crm.member("crm-owner-company");
        long id = CrmRoutes.addCompany(owner, "Rights Test Glass Co");
        Crm.login("crm-visitor-company");
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, "Rights Test Glass Co");
        Crm.click(card, R.id.llyt_info);
        Activity info = Driver.next();
        Crm.waitForText(info, "Rights Test Glass Co");
        // A member who is not the owner is not shown the delete button, and the record stays on
        // the server.
        assertFalse(info.findViewById(R.id.tv_delete).isShown());
        assertNotNull(CrmRoutes.find("Rights Test Glass Co"));
    }

    @Test
    public void theContactsListEmptiedMeanwhileIsRefreshedByAPull() {
        long me = Crm.login("crm-contacts-company");
        long id = CrmRoutes.addCompany(me, "Contacts Test Salt Co");
        // a name of this run's own, so that a rerun does not find the contact an earlier run left
        String name = "Contacts Test Salt Qin " + id;
        CrmRoutes.addContact(me, name, id);
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, name);
        // a colleague moves the company's only contact elsewhere while the card is open
        CrmRoutes.find(name).put("customId", 0);
        Crm.click(card, R.id.llyt_contacts_bar);
        CrmContactsActivity contacts = (CrmContactsActivity) Driver.next();
        Driver.waitForWorkers();
        // The card still shows the contact, but the contacts screen asks the server, which no
        // longer lists one for this company.
        assertTrue(contacts.findViewById(R.id.llyt_empty).isShown());
        // the person pulls the empty list down
        contacts.onRefresh();
        Driver.waitForWorkers();
        // Pulling to refresh must keep the empty state and must not bring back the contact the
        // card still shows.
        assertTrue(contacts.findViewById(R.id.llyt_empty).isShown());
    }

    @Test
    public void theBackKeyAsksBeforeDroppingATypedCompany() {
        Crm.login("crm-back-company");
        Activity add = Crm.open("customerCompanyCreatePage");
        Crm.type(add, R.id.etCusName, "Back Test Paper Co");
        // A back press is a down event followed by an up event, and both are sent.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Crm.waitForPopup("确定要放弃保存已修改内容吗？");
        // With a name typed in, the back key raises the discard question and leaves the screen
        // open.
        assertFalse(add.isFinishing());
    }
}
