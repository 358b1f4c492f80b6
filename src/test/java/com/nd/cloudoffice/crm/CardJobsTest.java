/*
 * Robolectric tests that start from a company's detail card and follow its bars into the screens
 * they open, checking what those screens show and what reaches the stub server. Each test signs in
 * a member of its own with Crm.login and seeds a company, plus any contacts, businesses or
 * attachments, straight into CrmRoutes or BusinessRoutes. It then opens the card through card(),
 * clicks a bar and takes the screen that click started from Driver.next(). Changes the program
 * makes are checked by polling the stub server's record in Driver.waitUntil until it shows them.
 */
package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.crm.service.FileDownLoadService;
import com.nd.cloudoffice.crm.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a company card leads to: its contacts, businesses, operation records, attachments and team. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Opens the detail page by route with the company's id and waits for its name, so clicks that
     * follow act on a card already filled from the server.
     */
    private static Activity card(long id, String name) {
        Activity card = Crm.open("customerCompanyDetailPage?customerId=" + id);
        Crm.waitForText(card, name);
        return card;
    }

    @Test
    public void theCardListsTheCompanysContacts() {
        long me = Crm.login("crm-contacts-card");
        long id = CrmRoutes.addCompany(me, "Contacts Test Tea Co");
        CrmRoutes.addContact(me, "Wang Contacts Test", id);
        Activity card = card(id, "Contacts Test Tea Co");
        Crm.click(card, R.id.llyt_contacts_bar);
        // Driver.next() is the contacts screen the bar started; the contact was seeded under this
        // company's id, so its name can only appear through that link.
        Crm.waitForText(Driver.next(), "Wang Contacts Test");
    }

    @Test
    public void theCardShowsTheCompanysBusinessesAndListsThem() {
        long me = Crm.login("crm-business-card");
        long id = CrmRoutes.addCompany(me, "Business Card Test Tile Co");
        // Both businesses are seeded with the company's id and name, so the list opened from the
        // card must show both, not just the first.
        BusinessRoutes.add(me, "Tile Test Deal One", id, "Business Card Test Tile Co", 1);
        BusinessRoutes.add(me, "Tile Test Deal Two", id, "Business Card Test Tile Co", 2);
        Activity card = card(id, "Business Card Test Tile Co");
        Crm.click(card, R.id.llyt_opportunity_bar);
        Activity list = Driver.next();
        Crm.waitForText(list, "Tile Test Deal One");
        Crm.waitForText(list, "Tile Test Deal Two");
    }

    @Test
    public void theCardListsTheOperationRecords() {
        long me = Crm.login("crm-records-card");
        long id = CrmRoutes.addCompany(me, "Records Test Wine Co");
        Activity card = card(id, "Records Test Wine Co");
        Crm.click(card, R.id.llyt_oper_record);
        // The test adds no record of its own, so the entry awaited is the one the list shows for
        // the company as added.
        Crm.waitForText(Driver.next(), "新建了客户");
    }

    @Test
    public void attachmentsAreListedAndDeleted() {
        long me = Crm.login("crm-files-card");
        final long id = CrmRoutes.addCompany(me, "Files Test Silk Co");
        CrmRoutes.addAttachment(id, "offer.pdf", "/files/offer.pdf", me);
        Activity card = card(id, "Files Test Silk Co");
        // The download service is bound before the attachments screen opens, in both attachment
        // tests.
        Crm.bindService(FileDownLoadService.class);
        Crm.click(card, R.id.llyt_attachment);
        Activity files = Driver.next();
        Crm.waitForText(files, "offer.pdf");
        View row = Crm.row((ListView) files.findViewById(R.id.listview), "offer.pdf");
        // The added time is read back from the stored record, so the check below does not depend
        // on when the stub stamped it.
        String added = CrmRoutes.find("Files Test Silk Co").getJSONArray("files").getJSONObject(0).getString("dAddTime");
        // The stored name already ends in .pdf; the row must not append the extension a second
        // time.
        assertFalse(Crm.textOf(row).contains("offer.pdf.pdf"));
        // For a stamp such as 2024-03-05T14:30:00, substring(5, 16) gives 03-05T14:30 and the
        // replace gives 03-05 14:30; the row must show that short form and never the raw stamp.
        assertTrue(Crm.textOf(row).contains(added.substring(5, 16).replace('T', ' ')) && !Crm.textOf(row).contains(added));
        // The row's right-hand text opens a popup, and its delete item removes the file on the
        // server.
        Crm.click(row, R.id.item_right_txt);
        Crm.click(Crm.popup(), R.id.tv_delete);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Files Test Silk Co").getJSONArray("files").isEmpty();
            }
        });
    }

    @Test
    public void anUploadedAttachmentIsDownloaded() throws Exception {
        long me = Crm.login("crm-download-card");
        long id = CrmRoutes.addCompany(me, "Download Test Paper Co");
        Activity card = card(id, "Download Test Paper Co");
        final byte[] content = "paper prices".getBytes("UTF-8");
        File prices = new File(Driver.app().getFilesDir(), "prices.txt");
        Files.write(prices.toPath(), content);
        // The file is uploaded through the card, and the path the upload returns becomes the
        // attachment's address; the attachment id is kept because it forms part of the download
        // folder.
        long attach = CrmRoutes.addAttachment(id, "prices.txt", Crm.upload(card, prices), me);
        Crm.bindService(FileDownLoadService.class);
        Crm.click(card, R.id.llyt_attachment);
        Activity files = Driver.next();
        Crm.waitForText(files, "prices.txt");
        Crm.row((ListView) files.findViewById(R.id.listview), "prices.txt").findViewById(R.id.iv_down).performClick();
        // For example, with oid 7, uid 9, company 100 and attachment 5, the file is expected at
        // filePath + 7_9/100_5/prices.
        final File saved = new File(FileDownLoadService.filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid()
                + "/" + id + "_" + attach, "prices"); // saved under sName, which has no extension
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll runs the frame's download services, because Robolectric records
                // started services without running them.
                Driver.runServices("com.nd.smartcan.frame.downservice");
                // Comparing the bytes as well as checking that the file exists keeps an empty or
                // partial file from passing.
                return saved.exists() && Arrays.equals(content, Files.readAllBytes(saved.toPath()));
            }
        });
    }

    /** The team screen once its members came from the server (its buttons read them). */
    private static Activity loadedTeam() {
        final Activity team = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) team.findViewById(R.id.lv_customs)).getAdapter() != null;
            }
        });
        return team;
    }

    @Test
    public void theTeamGetsAMemberAndANewOwner() throws Exception {
        JSONObject mate = OrgSession.member("crm-team-mate");
        long me = Crm.login("crm-team-owner");
        // The sync comes after sign-in, so that the people picker can list the mate created before
        // it.
        OrgSession.sync();
        long id = CrmRoutes.addCompany(me, "Team Test Toys Co");
        Activity card = card(id, "Team Test Toys Co");
        Crm.click(card, R.id.llyt_team);
        Activity team = loadedTeam();

        Crm.click(team, R.id.tv_add);
        Activity picker = Driver.next();
        // The mate is picked and the picker confirmed; handBack then delivers the picker's result
        // to the team screen, which still waits for its own confirm.
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), "crm-team-mate");
        Crm.click(picker, com.nd.cloud.org.R.id.btn_right);
        OrgSession.handBack(team, picker);
        Crm.click(team, R.id.btn_confirm);
        final long mateId = mate.getLongValue("PersonId");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray join = CrmRoutes.find("Team Test Toys Co").getJSONArray("join");
                // The join list must hold exactly the mate, so a duplicate entry or a wrong person
                // fails.
                return join.size() == 1 && join.getJSONObject(0).getLongValue("pesonId") == mateId;
            }
        });

        // The team screen is reopened from the card so that its owner button works on members that
        // include the newly joined mate.
        Crm.click(card, R.id.llyt_team);
        team = loadedTeam();
        Crm.click(team, R.id.iv_change);
        picker = Driver.next();
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), "crm-team-mate");
        // Changing the owner takes a single pick, so the result goes back without the picker's
        // right button, and a popup asks for confirmation instead.
        OrgSession.handBack(team, picker);
        Crm.click(Crm.popup(), R.id.tv_ensure);

        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Team Test Toys Co").getLongValue("lOwnerPesonId") == mateId;
            }
        });
    }

    @Test
    public void theCardsAddMenuAddsAContactOfTheCompany() {
        long me = Crm.login("crm-add-menu");
        final long id = CrmRoutes.addCompany(me, "Add Menu Test Salt Co");
        Activity card = card(id, "Add Menu Test Salt Co");
        Crm.click(card, R.id.iv_add);
        Crm.click(Crm.popup(), R.id.llyt_add_contacts);
        Activity add = Driver.next();
        Crm.type(add, R.id.etConName, "Chen Add Menu Test");
        Crm.click(add, R.id.tv_save);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject saved = CrmRoutes.find("Chen Add Menu Test");
                // The search returns null until the save arrives; the contact's customId must
                // equal the company's id, proving the add screen was tied to this card.
                return saved != null && saved.getLongValue("customId") == id;
            }
        });
    }

    @Test
    public void theCardsAddMenuOpensACommunicationRecordOfTheCompany() {
        long me = Crm.login("crm-add-comm");
        long id = CrmRoutes.addCompany(me, "Add Comm Test Glue Co");
        Activity card = card(id, "Add Comm Test Glue Co");
        Crm.click(card, R.id.iv_add);
        Crm.click(Crm.popup(), R.id.llyt_add_communication);
        Activity add = Driver.next();
        assertTrue(add instanceof ChatRecordAddActivity);
        // The communication screen receives the company's id as a string extra and must show the
        // company's name.
        assertEquals(String.valueOf(id), add.getIntent().getStringExtra("customerId"));
        Crm.waitForText(add, "Add Comm Test Glue Co");
    }
}
