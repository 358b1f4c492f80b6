/*
 * Drives the contact export pages under Robolectric through AppFactory page URLs whose contact_key
 * names the slot where the result is stored. The selector page lists the PhoneBook contacts. The
 * compare page waits for an "event_input_contact" event whose map holds JSON under that same key.
 * In each success test, a row is clicked, the dialog is confirmed, and AddressBookStore is asked
 * for the selection under the key. setUp grants READ_CONTACTS and installs a two-contact phone
 * book before the factory starts, so pages read that data.
 */
package com.nd.sdp.android.abi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.store.AddressBookStore;
import com.nd.sdp.android.abi.ui.activity.ContactCompareActivity;
import com.nd.sdp.android.abi.ui.activity.ContactSelectorActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactExportTest {

    /**
     * Page URLs are this prefix plus a page name and a contact_key query.
     */
    private static final String CMP = "cmp://com.nd.sdp.contact-export/";

    @Before
    public void setUp() {
        // The permission is granted before any page can query the contacts provider.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Name and number alternate; the first number contains a dash and a space, the second is
        // digits only.
        PhoneBook.fill("张三", "138-0000 0001", "李四", "13800000002");
        AppFactory.instance().start(Driver.app());
    }

    @Test
    public void pickedContactsAreHandedToTheCaller() {
        AppFactory.instance().goPage(Driver.app(), CMP + "contactexportmain?contact_key=pick");
        final Activity page = Driver.next();
        assertTrue(page instanceof ContactSelectorActivity);
        final ListView list = shown(page);
        assertTrue(Driver.text(page).contains("L"));
        // The test expects row 0 to be the second contact filled in setUp, since that name is
        // asserted as the only pick.
        click(list, 0);
        page.findViewById(R.id.btn_ok).performClick();
        confirm();
        assertTrue(page.isFinishing());
        // The key "pick" matches the contact_key in the page URL.
        List<Contact> picked = AddressBookStore.getInstance().obtainSelectedContacts("pick");
        assertEquals(1, picked.size());
        assertEquals("李四", picked.get(0).getName().displayName);
    }

    @Test
    public void comparisonShowsWhatDiffersAndHandsOnThePick() {
        AppFactory.instance().goPage(Driver.app(), CMP + "contactexportcompare?contact_key=cmp");
        // The compare page is expected to open no activity until input arrives.
        assertNull(Driver.nextOrNull());
        MapScriptable input = new MapScriptable();
        // The key "cmp" matches the URL's contact_key. The first entry repeats a phone book name
        // with an undashed number, and the second name is absent from the phone book.
        input.put("cmp", "[{\"name\":{\"displayName\":\"张三\"},\"phones\":[{\"label\":\"手机\",\"number\":\"13800000001\"}]},"
                + "{\"name\":{\"displayName\":\"王五\"},\"phones\":[{\"number\":\"13900000003\"}]}]");
        AppFactory.instance().triggerEvent(Driver.app(), "event_input_contact", input);
        Activity page = Driver.next();
        assertTrue(page instanceof ContactCompareActivity);
        ListView list = shown(page);
        String text = Driver.text(page);
        assertTrue(text, text.contains(Constants.STATUS_CODE.L_MORE.getDesc()));
        assertTrue(text, text.contains(Constants.STATUS_CODE.L_LESS.getDesc()));
        assertTrue(text, text.contains(Constants.STATUS_CODE.SAME.getDesc()));
        // Two phone book contacts and two input entries that share one name are expected to give
        // three rows, with the statuses checked above.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is expected to be the input-only entry, which the final assertion reads back.
        click(list, 1);
        page.findViewById(R.id.btn_ok).performClick();
        confirm();
        List<Contact> picked = AddressBookStore.getInstance().obtainSelectedContacts("cmp");
        assertEquals("王五", picked.get(0).getName().displayName);
    }

    @Test
    public void emptyInputTellsTheUser() {
        AppFactory.instance().goPage(Driver.app(), CMP + "contactexportcompare?contact_key=bad");
        MapScriptable input = new MapScriptable();
        // An empty JSON array is expected to open no page and to show only the error toast.
        input.put("bad", "[]");
        AppFactory.instance().triggerEvent(Driver.app(), "event_input_contact", input);
        assertNull(Driver.nextOrNull());
        assertEquals(Driver.app().getString(R.string.abi_input_contact_error_tip),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberWithoutATypeIsStillListed() {
        // This replaces setUp's phone book with one contact whose number has a null type column.
        PhoneBook.fillUntyped("王五", "13900000003");
        AppFactory.instance().goPage(Driver.app(), CMP + "contactexportmain?contact_key=untyped");
        Activity page = Driver.next();
        shown(page);
        assertTrue(Driver.text(page), Driver.text(page).contains("王五"));
    }

    /**
     * Waits until the adapter has items and the list has laid out child views, because click()
     * needs a real row view from getChildAt.
     */
    private static ListView shown(final Activity page) {
        final ListView list = (ListView) Driver.views(page, ListView.class).get(0);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0 && list.getChildCount() > 0;
            }
        });
        return list;
    }

    private static void click(ListView list, int position) {
        View row = list.getChildAt(position);
        // The position is also passed as the item id.
        list.performItemClick(row, position, position);
    }

    /**
     * Presses the positive button of the most recent dialog, then calls Driver.idle() before the
     * caller checks results.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
    }
}
