/*
 * Robolectric tests drive the business component's detail sub-pages and pickers through AppFactory
 * page URLs, after seeding deals, contacts and companies with BusinessRoutes and CrmRoutes. They
 * check both what the screens show and what the stub records hold afterwards. The helpers card,
 * files and pickForTeam open a business's card and step into one of its pages. The pick helper
 * opens a picker for a result from a bare Activity, and searchAndTap types a search into a picker
 * and clicks the matching row. Picker results are handed back by hand with receiveResult: the test
 * takes the intent the screen asked with, then passes back either the picker's own result intent
 * or one it builds.
 */
package com.nd.cloudoffice.business;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.business.service.FileDownLoadService;
import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts of a business, its customer care, attachments and team, the pickers other components open. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLinksJobsTest {

    /**
     * Opens the detail card through its businessId URL and waits for the name, so later taps land
     * on loaded content rather than an empty card.
     */
    private static Activity card(long id, String name) {
        AppFactory.instance().goPage(Driver.app(), BusinessListJobsTest.BUSINESS + "businessDetail?businessId=" + id);
        Activity card = Driver.next();
        Crm.waitForText(card, name);
        return card;
    }

    /** Opens the page for a result from a plain screen; the picker. */
    private static Activity pick(String page) {
        // A plain Activity set up only to act as the caller that goPageForResult needs; the picker
        // itself is then taken with Driver.next.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPageForResult(BusinessListJobsTest.BUSINESS + page, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                // The tests read the picker's result from its shadow, not through this caller, so
                // nothing checks this code.
                return 5;
            }
        });
        return Driver.next();
    }

    /** Once the picker's first page is in, types the words into its search and taps the row that shows the text. */
    static void searchAndTap(Activity picker, String words, final String text) {
        // Uses the picker's lvCustoms list and etCusName search box, so it only suits pickers
        // whose layouts have both views.
        final ListView list = (ListView) picker.findViewById(R.id.lvCustoms);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views count in getCount, so a real row exists only when the
                // count exceeds both; the search is typed after the first page is in.
                return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        ((EditText) picker.findViewById(R.id.etCusName)).setText(words);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Driver.find searches the whole list, so this returns once any row shows the
                // text, whatever other rows the search leaves.
                return Driver.find(list, text) != null;
            }
        });
        // Only built child views are scanned; if the matching row is not among them, the loop ends
        // without clicking anything.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Driver.find(list.getChildAt(i), text) != null) {
                // Children are numbered from the first visible row, so the adapter position adds
                // that offset. For example, child 2 with the first visible position 3 is position
                // 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // Lets the click handler run on the main looper, so the picker has set its result
                // or moved on before the caller checks.
                Driver.idle();
                return;
            }
        }
    }

    @Test
    public void theCardLinksAContactToTheBusinessAndDialsIt() {
        long me = Crm.login("biz-links-add");
        final long id = BusinessRoutes.add(me, "Links Add Test Deal", 0, "Links Customer", 1);
        final long linkId = CrmRoutes.addContact(me, "Linked Test Person", 0);
        // A single contacts entry carrying the number that the dialer intent must later contain.
        JSONObject mobile = new JSONObject();
        mobile.put("type", 0);
        mobile.put("value", "13912345678");
        // Writes straight into the stub's record for the contact, so the server returns the number
        // with it.
        CrmRoutes.find("Linked Test Person").put("contacts", new JSONArray(Collections.<Object>singletonList(mobile)));
        Activity card = card(id, "Links Add Test Deal");
        Driver.tap(card, "联系人");
        final Activity contacts = Driver.next();
        Crm.click(contacts, R.id.tv_right_btn);
        // The intent the contacts page asked with is used to build the picker itself, so its
        // result can be passed back with the same intent.
        Intent asked = shadowOf(contacts).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(com.nd.cloudoffice.business.activity.SelectContactsActivity.class, asked)
                .setup().get();
        searchAndTap(picker, "Linked Test Person", "Linked Test Person");
        Crm.click(picker, R.id.tvComfirm);
        // Without this hand-back the contacts page never learns of the pick and would not send the
        // link to the server.
        shadowOf(contacts).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Waits for both sides: the stub holding exactly one link with the new contact's id, and
        // the page listing the name.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray links = BusinessRoutes.get(id).getJSONArray("links");
                return links.size() == 1 && links.getJSONObject(0).getLongValue("linkId") == linkId
                        && Driver.text(contacts).contains("Linked Test Person");
            }
        });
        // its number: the dialer
        shadowOf(Driver.app()).grantPermissions("android.permission.CALL_PHONE");
        // CALL_PHONE is granted just above, before this tap; the phone icon opens a popup listing
        // the contact's numbers.
        Crm.click(contacts, R.id.iv_phone);
        // The popup's rows may build after it shows, so the test waits for the number row's icon
        // before clicking it.
        final View numbers = shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return numbers.findViewById(R.id.iv_item_phone) != null;
            }
        });
        numbers.findViewById(R.id.iv_item_phone).performClick();
        Driver.idle();
        Intent started;
        // Other activities may have been started earlier, so started intents are drained until a
        // dial intent turns up; if none does, started is null and the test fails on the next line.
        do {
            started = shadowOf(Driver.app()).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_DIAL.equals(started.getAction()));
        assertEquals(Uri.parse("tel:13912345678"), started.getData());
    }

    @Test
    public void theCustomerCareListsTheAnniversariesOfTheContacts() {
        long me = Crm.login("biz-links-care");
        long id = BusinessRoutes.add(me, "Care Test Deal", 0, "Care Customer", 1);
        long linkId = CrmRoutes.addContact(me, "Cared Test Person", 0);
        // One anniversary with a name and date, stored on the contact's stub record under annvs.
        JSONObject annv = new JSONObject();
        annv.put("annvName", "Founding Test Day");
        annv.put("annvDate", "2001-03-04");
        JSONArray annvs = new JSONArray();
        annvs.add(annv);
        CrmRoutes.find("Cared Test Person").put("annvs", annvs);
        // Links the contact on the server side, so the card has one linked contact without going
        // through the picker.
        BusinessRoutes.linkContact(id, linkId);
        Activity card = card(id, "Care Test Deal");
        // The card's count of linked contacts shows 1条 once the links have loaded; clicking
        // earlier could open the care page before any link exists.
        Crm.waitForText(card, "1条");
        Crm.click(card, R.id.cv_customer_caring);
        Activity care = Driver.next();
        Crm.waitForText(care, "Founding Test Day");
        assertTrue(Driver.text(care).contains("Cared Test Person"));
        // (?s) lets .* span line breaks in the collected screen text; the page must show a 还有N天
        // countdown to the anniversary.
        assertTrue(Driver.text(care).matches("(?s).*还有\\d+天.*"));
    }

    /** Opens the attachments page of the business from its card (the system binds the download service it asks for). */
    private static Activity files(long id, String name) {
        // A real download service is created and its binder registered for that component, so a
        // bindService call from the attachments page gets this binder.
        Service downloads = Robolectric.buildService(FileDownLoadService.class).create().get();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(new ComponentName(Driver.app(), FileDownLoadService.class),
                downloads.onBind(new Intent(Driver.app(), FileDownLoadService.class)));
        Driver.tap(card(id, name), "附件");
        return Driver.next();
    }

    @Test
    public void theAttachmentsAreListedAndDeleted() {
        long me = Crm.login("biz-files");
        final long id = BusinessRoutes.add(me, "Files Test Deal", 0, "Files Customer", 1);
        // Seeds one attachment with its name, URL and size; only the name and the time format are
        // checked below.
        BusinessRoutes.addAttach(id, "files-test-plan.txt", "http://127.0.0.1/files-test-plan.txt", 2048);
        final Activity files = files(id, "Files Test Deal");
        Crm.waitForText(files, "files-test-plan.txt");
        // the time as the list reads it (BusinessConfig.responseFormat), shown to the minute
        assertTrue(Driver.text(files).matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        Crm.click(files, R.id.view_delete);
        // The delete icon opens a confirm popup, and only its ensure button sends the delete.
        Crm.click(shadowOf(Driver.app()).getLatestPopupWindow().getContentView(), R.id.tv_ensure);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub must have no attachments left and the page must have dropped the row,
                // so both the request and the refresh are covered.
                return BusinessRoutes.get(id).getJSONArray("attachs").isEmpty()
                        && !Driver.text(files).contains("files-test-plan.txt");
            }
        });
    }

    @Test
    public void aChosenFileIsUploadedToTheAttachments() throws Exception {
        long me = Crm.login("biz-upload");
        final long id = BusinessRoutes.add(me, "Upload Test Deal", 0, "Upload Customer", 1);
        final Activity files = files(id, "Upload Test Deal");
        // Storage permissions are granted before the upload tap, so the file choice in the dialog
        // is offered.
        shadowOf(Driver.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Crm.click(files, R.id.tv_upload);
        Driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文件");
        Intent asked = shadowOf(files).getNextStartedActivityForResult().intent;
        // A real file in the cache directory, so the upload reads actual bytes through the file
        // URI handed back as the chooser's result.
        File chosen = new File(Driver.app().getCacheDir(), "upload-test-notes.txt");
        FileOutputStream out = new FileOutputStream(chosen);
        out.write("notes of the meeting".getBytes("UTF-8"));
        out.close();
        shadowOf(files).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray attachs = BusinessRoutes.get(id).getJSONArray("attachs");
                // The stored attachment's sName must be the chosen file's name.
                return attachs.size() == 1 && "upload-test-notes.txt".equals(attachs.getJSONObject(0).getString("sName"))
                        && Driver.text(files).contains("upload-test-notes.txt");
            }
        });
    }

    /** Opens the team page of the business from its card, taps the view and gives back the colleague picked. */
    private static Activity pickForTeam(long id, String name, int view, long colleague) {
        Activity card = card(id, name);
        Driver.tap(card, "团队成员");
        final Activity team = Driver.next();
        // The add and change buttons show only once the team page has loaded, so the click waits
        // for the button to be shown.
        final View button = team.findViewById(view);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isShown();
            }
        });
        Crm.click(team, view);
        Intent asked = shadowOf(team).getNextStartedActivityForResult().intent;
        // Fakes the organisation picker's answer: a list holding one OrgPeople under the result
        // extra. Its name colleague appears in the transfer confirm text.
        OrgPeople picked = new OrgPeople();
        picked.setPersonId(colleague);
        picked.setSPersonName("colleague");
        ArrayList<OrgPeople> result = new ArrayList<OrgPeople>();
        result.add(picked);
        shadowOf(team).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", result));
        return team;
    }

    @Test
    public void theTeamTakesInAColleague() {
        // The colleague is made a member before the owner logs in, so the owner's session stays
        // the current one for the test.
        final long colleague = Crm.member("biz-team-colleague");
        long me = Crm.login("biz-team-owner");
        final long id = BusinessRoutes.add(me, "Team Test Deal", 0, "Team Customer", 1);
        Activity team = pickForTeam(id, "Team Test Deal", R.id.tv_add, colleague);
        Crm.click(team, R.id.btn_confirm);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray members = BusinessRoutes.get(id).getJSONArray("teams");
                // Exactly one team entry, and it must be the picked colleague's person id.
                return members.size() == 1 && members.getJSONObject(0).getLongValue("personId") == colleague;
            }
        });
        // the team opened again shows the owner and the colleague by name
        Activity card = card(id, "Team Test Deal");
        Driver.tap(card, "团队成员");
        Activity again = Driver.next();
        // The team page is loaded afresh from the card, so both names come from the server, not
        // from the picker's result.
        Crm.waitForText(again, "biz-team-owner");
        Crm.waitForText(again, "biz-team-colleague");
    }

    /** The owner hands the business over to a member of its team, and stays in the team. */
    @Test
    public void theOwnerHandsTheBusinessOver() {
        final long colleague = Crm.member("biz-transfer-colleague");
        final long me = Crm.login("biz-transfer-owner");
        final long id = BusinessRoutes.add(me, "Transfer Test Deal", 0, "Transfer Customer", 1);
        // The colleague must be a team member before the transfer, so the first pick adds them and
        // the test waits until the stub holds one member.
        Crm.click(pickForTeam(id, "Transfer Test Deal", R.id.tv_add, colleague), R.id.btn_confirm);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BusinessRoutes.get(id).getJSONArray("teams").size() == 1;
            }
        });
        // The change button starts the same picker; the returned colleague becomes the proposed
        // new owner.
        pickForTeam(id, "Transfer Test Deal", R.id.iv_change, colleague);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow asked = shadowOf(Driver.app()).getLatestPopupWindow();
                // The confirm text is built from the picked person's name, here colleague from the
                // faked OrgPeople.
                return asked != null && asked.isShowing() && Driver.find(asked.getContentView(), "确定要将商机转移给colleague?") != null;
            }
        });
        Crm.click(shadowOf(Driver.app()).getLatestPopupWindow().getContentView(), R.id.tv_ensure);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ownership is read from the stub's lOwnerPesonId field, as the code spells it.
                return BusinessRoutes.get(id).getLongValue("lOwnerPesonId") == colleague;
            }
        });
        // the former owner opens the team from the card: the new owner heads it, the former one is its member
        Driver.tap(card(id, "Transfer Test Deal"), "团队成员");
        Activity team = Driver.next();
        Crm.waitForText(team, "biz-transfer-colleague");
        // The list holds only the team's members: a single row, the former owner. The new owner's
        // name is shown elsewhere on the page, which the wait above checks.
        final ListView members = (ListView) team.findViewById(R.id.lv_customs);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter() != null && members.getAdapter().getCount() == 1
                        && Driver.find(members, "biz-transfer-owner") != null;
            }
        });
    }

    /** The contacts picker given a linked contact gives it back once, after a search too. */
    @Test
    public void thePickerGivesALinkedContactBackOnceAfterASearch() {
        long me = Crm.login("biz-links-again");
        long linkId = CrmRoutes.addContact(me, "Again Test Person", 0);
        CrmRoutes.addContact(me, "Again Other Person", 0);
        // Preselects the contact through contactsIds, a comma-ended id list, in multi-pick mode.
        Activity picker = pick("selectContacts?isMulti=true&contactsIds=" + linkId + ",");
        final ListView list = (ListView) picker.findViewById(R.id.lvCustoms);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one row means the other contact is listed too, so the search below
                // really narrows the list.
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 1;
            }
        });
        ((EditText) picker.findViewById(R.id.etCusName)).setText("Again Test Person");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the search exactly one row must remain, the preselected contact.
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1
                        && Driver.find(list, "Again Test Person") != null;
            }
        });
        Crm.click(picker, R.id.tvComfirm);
        JSONArray chosen = JSONArray.parseArray(shadowOf(picker).getResultIntent().getStringExtra("contacts"));
        // The preselected contact was shown again by the search, yet it must come back once, not
        // twice.
        assertEquals(1, chosen.size());
        assertEquals(linkId, chosen.getJSONObject(0).getLongValue("linkId"));
    }

    @Test
    public void thePickersGiveTheCustomerContactsAndBusinessChosen() {
        long me = Crm.login("biz-links-pick");
        long customId = CrmRoutes.addCompany(me, "Picked Test Works");
        // The contact belongs to the new company through customId.
        long linkId = CrmRoutes.addContact(me, "Picked Test Person", customId);
        Activity picker = pick("selectCustomer");
        searchAndTap(picker, "Picked Test Works", "Picked Test Works");
        // The customer picker finishes on a single tap with RESULT_OK; no confirm button is
        // clicked.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(customId, JSONObject.parseObject(shadowOf(picker).getResultIntent().getStringExtra("customer"))
                .getLongValue("customId"));
        // In single mode the contacts picker also returns on the tap alone.
        picker = pick("selectContacts?isMulti=false");
        searchAndTap(picker, "Picked Test Person", "Picked Test Person");
        JSONArray chosen = JSONArray.parseArray(shadowOf(picker).getResultIntent().getStringExtra("contacts"));
        assertEquals(linkId, chosen.getJSONObject(0).getLongValue("linkId"));
        // The deal is tied to the picked company, and the business picker must return its bussId.
        long bussId = BusinessRoutes.add(me, "Picked Test Deal", customId, "Picked Test Works", 1);
        picker = pick("selectBusiness");
        searchAndTap(picker, "Picked Test Deal", "Picked Test Deal");
        assertEquals(bussId, JSONObject.parseObject(shadowOf(picker).getResultIntent().getStringExtra("business"))
                .getLongValue("bussId"));
    }
}
