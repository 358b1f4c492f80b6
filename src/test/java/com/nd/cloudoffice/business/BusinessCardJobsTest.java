/*
 * Robolectric tests of the business card opened through the businessDetail route. They check that
 * the card renders its records, contacts, team and attachments, and that following the business
 * and changing its sales stage reach the stub server. open routes to the card, and scrollToText
 * pages down its RecyclerView, whose rows are only built once scrolled into view. Changes are
 * confirmed by polling BusinessRoutes.get until the stored business reflects them.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordRela;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** The business card: its overview and sections, following it, changing its sales stage. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardJobsTest {

    /**
     * Returns the card screen started by the businessDetail route for the given business id.
     */
    private static Activity open(long id) {
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        return Driver.next();
    }

    @Test
    public void theCardFollowsTheBusiness() {
        final long me = Crm.login("biz-card-follow");
        // Customer id 0 creates the business with no customer record behind it.
        final long id = BusinessRoutes.add(me, "Card Follow Test Deal", 0, "Card Customer", 1);
        Activity card = open(id);
        Crm.waitForText(card, "Card Follow Test Deal");
        Crm.click(card, R.id.ctv_focus);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Following is confirmed by the login's person id appearing in the business's
                // followers array.
                return BusinessRoutes.get(id).getJSONArray("followers").contains(me);
            }
        });
    }

    /** Waits until the card, scrolled down as a person does, has shown the text (in the view of the id, if not 0). */
    private static void scrollToText(final Activity card, final int id, final String text) {
        // Each poll scrolls 40 pixels further. The RecyclerView only binds rows near the screen,
        // so text lower on the card exists as a view only after enough scrolling. With id 0 the
        // whole list is searched; otherwise only the view of that id inside it is searched.
        final RecyclerView list = (RecyclerView) card.findViewById(R.id.rv_detail_content);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, 40);
                View in = id == 0 ? list : list.findViewById(id);
                return in != null && Driver.find(in, text) != null;
            }
        });
    }

    @Test
    public void theCardShowsItsRecordsContactsTeamAndAttachments() throws Exception {
        long me = Crm.login("biz-card-sections");
        long customId = CrmRoutes.addCompany(me, "Sections Test Co");
        long id = BusinessRoutes.add(me, "Sections Test Deal", customId, "Sections Test Co", 1);
        BusinessRoutes.linkContact(id, CrmRoutes.addContact(me, "Sections Test Wu", customId));
        BusinessRoutes.linkContact(id, CrmRoutes.addContact(me, "Sections Test Li", customId));
        BusinessRoutes.addAttach(id, "sections-test-plan.pdf", "http://127.0.0.1/sections-test-plan.pdf", 2048);
        // a record about the business, saved through the communication records' own client
        ChatRecordData record = new ChatRecordData();
        // The theme and the way are the first entries the communication record client returns.
        // Their ids and names are copied into the record, so the expected text follows whatever
        // those lists hold.
        CommonTagItem theme = BzGetData.getInstance().getCommDim(1).getData().get(0);
        CommonTagItem way = BzGetData.getInstance().getCommDim(2).getData().get(0);
        record.setThemeId(theme.getThemeId());
        record.setSthemeName(theme.getSthemeName());
        record.setWayId(way.getThemeId());
        record.setSwayName(way.getSthemeName());
        record.setDcommDate("2024-05-06");
        record.setScommInterval("09:00-10:00");
        record.setScommContent("Sections Test Talk");
        record.setIfrom(2);
        ChatRecordRela about = new ChatRecordRela();
        about.setIfromId(id);
        about.setSfromName("Sections Test Deal");
        // The relation's ifromId ties the record to this business, which is how it shows on the
        // card.
        record.setRelaList(Collections.singletonList(about));
        BzGetData.getInstance().saveCommunication(record);
        Activity card = open(id);
        Crm.waitForText(card, "Sections Test Deal");
        // The card is expected to show the record as theme name, a full-width colon, then the
        // content.
        scrollToText(card, 0, theme.getSthemeName() + "：Sections Test Talk");
        scrollToText(card, 0, "Sections Test Li");
        // The teammate is the login's own person, shown under the login name.
        scrollToText(card, R.id.tv_first_teammate_name, "biz-card-sections");
        scrollToText(card, 0, "sections-test-plan.pdf");
    }

    @Test
    public void theCardChangesTheSalesStage() {
        long me = Crm.login("biz-card-stage");
        final long id = BusinessRoutes.add(me, "Card Stage Test Deal", 0, "Card Customer", 1);
        final Activity card = open(id);
        Crm.waitForText(card, "Card Stage Test Deal");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click is repeated on every poll until a popup is showing, since the card may
                // not react to it until it has loaded.
                Crm.click(card, R.id.ll_bus_stage_choice);
                return shadowOf(Driver.app()).getLatestPopupWindow() != null
                        && shadowOf(Driver.app()).getLatestPopupWindow().isShowing();
            }
        });
        RadioGroup stages = (RadioGroup) shadowOf(Driver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rg_bus_stage);
        // The stage is found by its label, not by position in the group.
        for (int i = 0; i < stages.getChildCount(); i++) {
            if ("商务谈判".equals(((RadioButton) stages.getChildAt(i)).getText().toString())) {
                stages.getChildAt(i).performClick();
            }
        }
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Choosing "商务谈判" is expected to store lSalesStage as 4.
                return BusinessRoutes.get(id).getIntValue("lSalesStage") == 4;
            }
        });
    }
}
