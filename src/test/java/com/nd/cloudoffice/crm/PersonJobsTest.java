/*
 * Drives the personal-customer pages under Robolectric. Each test logs in a fresh account with
 * Crm.login, seeds companies or contacts through CrmRoutes, and opens a page by its route with
 * Crm.open. It then taps and types on views by id and waits until either the record that
 * CrmRoutes.find returns or the page's text shows the outcome. A page opened by a tap is taken
 * with Driver.next, so that call must come after the tap that starts the page.
 */
package com.nd.cloudoffice.crm;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.crm.view.CrmTeamActivity;
import com.nd.cloudoffice.crm.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The personal customer's jobs: add (under a company), the card, its info, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

    @Test
    public void addsAPersonalCustomerOfACompany() {
        // The returned account id owns the company added next, and later tests compare it against
        // a record's followers.
        long me = Crm.login("crm-add-person");
        long company = CrmRoutes.addCompany(me, "Person Test Steel Co");
        // The customerId query parameter carries the company, so the person saved from this page
        // is expected to belong to it.
        final Activity add = Crm.open("customerPersonalCreatePage?customerId=" + company);
        Crm.type(add, R.id.etConName, "Zhang Person Test");
        Crm.click(add, R.id.tv_save);
        // The lookup below runs only once the page is finishing, which the test uses as the sign
        // that the save has been handled.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        JSONObject saved = CrmRoutes.find("Zhang Person Test");
        // Both the company's id (customId) and its name (scustName) are checked on the saved
        // person.
        assertEquals(company, saved.getLongValue("customId"));
        assertEquals("Person Test Steel Co", saved.getString("scustName"));
    }

    @Test
    public void aPersonNeedsAName() {
        Crm.login("crm-noname-person");
        // No customerId is passed and no name is typed, so saving must be refused.
        Activity add = Crm.open("customerPersonalCreatePage");
        Crm.click(add, R.id.tv_save);
        // The popup's text is trimmed before it is compared, so surrounding whitespace in the
        // layout does not fail the check.
        assertEquals("请输入联系人姓名", Crm.textOf(Crm.popup()).trim());
        // A refused save must leave the page open, unlike the finish awaited in the first test.
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void theCardFollowsAndTheInfoEditsAndDeletesThePerson() {
        final long me = Crm.login("crm-card-person");
        long id = CrmRoutes.addContact(me, "Li Card Test", 0);
        Activity card = Crm.open("customerPersonalDetailPage?customerId=" + id);
        // Waiting for the name makes sure the card's data has loaded before its buttons are
        // tapped.
        Crm.waitForText(card, "Li Card Test");
        Crm.click(card, R.id.tv_cus_unfollow);
        // The check is made on the server record rather than on the screen: the account id must
        // appear in the person's followers array.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Li Card Test").getJSONArray("followers").contains(me);
            }
        });

        Crm.click(card, R.id.llyt_info);
        // The info page opened by the tap is the next started activity.
        Activity info = Driver.next();
        Crm.waitForText(info, "Li Card Test");
        Crm.click(info, R.id.tv_cus_edit);
        final Activity edit = Driver.next();
        Crm.type(edit, R.id.etConName, "Li Card Test Renamed");
        Crm.click(edit, R.id.tv_save);
        // The rename counts as saved once a record can be found under the new name.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Li Card Test Renamed") != null;
            }
        });

        Crm.click(info, R.id.tv_delete);
        // The first tap on the info page's delete opens a popup, and the popup's own tv_delete
        // view confirms the deletion.
        Crm.click(Crm.popup(), R.id.tv_delete);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // find returns null once no record carries the name, which marks the deletion as
                // done.
                return CrmRoutes.find("Li Card Test Renamed") == null;
            }
        });
    }

    @Test
    public void editingAPersonOfNoSetSexKeepsItUnset() {
        long me = Crm.login("crm-sex-person");
        long id = CrmRoutes.addContact(me, "Wu Sex Test", 0);
        Activity card = Crm.open("customerPersonalDetailPage?customerId=" + id);
        Crm.waitForText(card, "Wu Sex Test");
        Crm.click(card, R.id.llyt_info);
        Activity info = Driver.next();
        Crm.waitForText(info, "Wu Sex Test");
        Crm.click(info, R.id.tv_cus_edit);
        Activity edit = Driver.next();
        // a name of this run's own, so that a rerun does not find the person an earlier run left
        final String renamed = "Wu Sex Test " + id;
        Crm.type(edit, R.id.etConName, renamed);
        Crm.click(edit, R.id.tv_save);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find(renamed) != null;
            }
        });
        // After the edit and save, isex must still read 0, the value the person was created with.
        assertEquals(0, CrmRoutes.find(renamed).getIntValue("isex"));
    }

    @Test
    public void thePersonsCardListsItsRecords() {
        long me = Crm.login("crm-records-person");
        long id = CrmRoutes.addContact(me, "Zhou Records Test", 0);
        Activity card = Crm.open("customerPersonalDetailPage?customerId=" + id);
        Crm.waitForText(card, "Zhou Records Test");
        Crm.click(card, R.id.llyt_oper_record);
        // The operation-record page is the next started activity, and it must list the entry
        // written when the contact was created.
        Crm.waitForText(Driver.next(), "新建了联系人");
    }

    @Test
    public void aPersonsCompanyShowsItsAreaProvinceFirst() {
        long me = Crm.login("crm-area-person");
        // a name of this run's own, so that a rerun does not find the company an earlier run left
        String name = "Area Test Silk Co " + System.currentTimeMillis();
        long company = CrmRoutes.addCompany(me, name);
        JSONObject saved = CrmRoutes.find(name);
        // The area fields are set on the object that find returns before the page opens, so the
        // company picked below is expected to carry them.
        saved.put("sProvince", "福建省");
        saved.put("sCity", "厦门市");
        saved.put("sCounty", "思明区");
        Activity add = Crm.open("customerPersonalCreatePage?customerId=" + company);
        Crm.click(add, R.id.btn_company);
        // Background loading is let finish before waiting for the company's name on the page.
        Driver.waitForWorkers();
        Crm.waitForText(add, name);
        // The whole page text is the assertion message, so a failure shows what was displayed
        // instead of the area line.
        assertTrue(Driver.text(add), Driver.text(add).contains("福建省 厦门市 思明区"));
    }

    @Test
    public void aCardWithoutItsPersonStillOpensTheTeam() {
        Crm.login("crm-noid-person");
        // With no customerId the card loads no person and shows an error text, yet the team entry
        // must still work.
        Activity card = Crm.open("customerPersonalDetailPage");
        Crm.waitForText(card, "客户ID不能为空");
        Crm.click(card, R.id.llyt_team);
        assertTrue(Driver.next() instanceof CrmTeamActivity);
    }

    @Test
    public void theInfoShowsAllTheCharacterEntriesWhenExpanded() {
        long me = Crm.login("crm-character-person");
        long id = CrmRoutes.addContact(me, "Qian Character Test", 0);
        JSONObject p = CrmRoutes.find("Qian Character Test");
        // These fields are set on the record before the card opens, so that the info page loads
        // all of them.
        p.put("dbirthday", "1980-05-06 00:00:00");
        p.put("annvs", JSONObject.parseArray("[{\"annvName\":\"结婚纪念日\",\"annvDate\":\"2005-10-01 00:00:00\"}]"));
        p.put("education", "本科");
        p.put("character", "开朗");
        p.put("marry", "已婚");
        p.put("consume", "节俭");
        p.put("hasChild", 1);
        Activity card = Crm.open("customerPersonalDetailPage?customerId=" + id);
        Crm.waitForText(card, "Qian Character Test");
        Crm.click(card, R.id.llyt_info);
        Activity info = Driver.next();
        // This entry is shown before the character section is expanded.
        Crm.waitForText(info, "消费观：");
        Crm.click(info, R.id.tv_character_info_oper);
        // This entry appears only after the expand toggle has been tapped.
        Crm.waitForText(info, "子女：");
    }
}
