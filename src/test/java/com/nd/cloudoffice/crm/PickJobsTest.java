/*
 * Tests the customer and contact pickers as another component would open them for a result. pick
 * builds a plain caller activity, asks AppFactory to open a CRM page for a result on its behalf,
 * and takes the picker as the next started activity. Rows are then found either by their on-screen
 * text (position) or by the adapter's SortModel names (tapContact, listed). After tapping, each
 * test reads the result code and the serialized result extra from the picker's Robolectric shadow.
 * Companies and contacts are seeded through CrmRoutes for an account made by Crm.login.
 */
package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.view.CrmContactsSelectActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.sortview.SortModel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers other components open for a result: a customer, contacts. */
@RunWith(RobolectricTestRunner.class)
public class PickJobsTest {

    /** Opens the page for a result from a plain screen; the picker. */
    private static Activity pick(String page) {
        // setup() takes the caller through create, start and resume, so it can serve as the
        // context that starts the picker.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPageForResult(Crm.CUSTOMER + page, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                // Any fixed request code works here, because the tests read the result from the
                // picker's shadow and never from the caller.
                return 3;
            }
        });
        return Driver.next();
    }

    /**
     * Returns the adapter position of the visible row whose text contains the given text. It first
     * waits until the list shows that text, then scans only the attached children and adds the
     * first visible position; for example, a match at child 2 with the first visible position at 5
     * gives 7.
     */
    private static int position(final ListView list, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Crm.textOf(list).contains(text);
            }
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Crm.textOf(list.getChildAt(i)).contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        // This is reached when the text appears somewhere in the list but no single row contains
        // it.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aCustomerIsPickedByName() {
        long me = Crm.login("crm-pick-customer");
        long id = CrmRoutes.addCompany(me, "Pick Test Cement Co");
        Activity picker = pick("customerSearch");
        Driver.waitForWorkers(); // the full list has come, as a person sees it before typing
        Crm.type(picker, R.id.et_search, "Pick Test Cement");
        ListView list = (ListView) picker.findViewById(R.id.lv_result);
        // Subtracting the first visible position turns the adapter position back into a child
        // index, and the click goes to the row's llyt_customer view.
        Crm.click(list.getChildAt(position(list, "Pick Test Cement Co") - list.getFirstVisiblePosition()), R.id.llyt_customer);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked Customer travels as the serializable extra "customer" and must carry the id
        // of the company added above.
        assertEquals(id, ((Customer) result.getSerializableExtra("customer")).getCustomId());
    }

    /** Waits for the contact among the picker's (the search emptied), finds it by name and taps its row. */
    private static void tapContact(Activity picker, final String name) {
        final ListView list = (ListView) picker.findViewById(R.id.sortListView);
        // Emptying the search first brings back the full list, so the wait below sees every
        // contact, including any a previous search had filtered out.
        Crm.type(picker, R.id.searchContact, "");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                // The adapter is checked rather than the children, so a contact that is loaded but
                // scrolled off screen still ends the wait; a null adapter just keeps waiting.
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    if (name.equals(((SortModel) a.getItem(i)).getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Typing the name narrows the list until the row is on screen, because position can only
        // find attached children.
        Crm.type(picker, R.id.searchContact, name);
        Driver.idle();
        int at = position(list, name);
        // performItemClick gets the same value as both position and id, so the list's item-click
        // handling runs as it would for a real tap.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
    }

    @Test
    public void oneContactIsPickedAtATap() {
        long me = Crm.login("crm-pick-contact");
        long id = CrmRoutes.addContact(me, "Pick Test Qian", 0);
        // With isMulti=false a single tap is expected to set the result at once, with no confirm
        // step.
        final Activity picker = pick("customerPersonalChoosePage?isMulti=false");
        tapContact(picker, "Pick Test Qian");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra(CrmContactsSelectActivity.CONTACTS);
        assertEquals(1, picked.size());
        assertEquals(id, ((SortModel) picked.get(0)).getContactsId());
    }

    @Test
    public void severalContactsArePickedAndConfirmed() {
        long me = Crm.login("crm-pick-contacts");
        CrmRoutes.addContact(me, "Pick Test Sun", 0);
        CrmRoutes.addContact(me, "Pick Test Zhou", 0);
        // Without isMulti the taps collect contacts, and the result is set only when the confirm
        // button is pressed.
        Activity picker = pick("customerPersonalChoosePage");
        tapContact(picker, "Pick Test Sun");
        tapContact(picker, "Pick Test Zhou");
        Driver.tap(picker, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra(CrmContactsSelectActivity.CONTACTS);
        assertEquals(2, picked.size());
    }

    /** Whether the picker's list holds a contact of the name, shown or scrolled away. */
    private static boolean listed(ListView list, String name) {
        // A null adapter, meaning the list has not loaded yet, counts as not listed.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (name.equals(((SortModel) a.getItem(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deletingALetterOfTheContactSearchShowsTheContactsItMatchesAgain() {
        long me = Crm.login("crm-pick-search");
        CrmRoutes.addContact(me, "Search Test Wu", 0);
        CrmRoutes.addContact(me, "Search Test Wang", 0);
        Activity picker = pick("customerPersonalChoosePage");
        final ListView list = (ListView) picker.findViewById(R.id.sortListView);
        // Waiting for a contact the search will later hide makes sure the full list has loaded
        // before typing starts.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed(list, "Search Test Wang");
            }
        });
        // The full name narrows the list to one contact. The shorter text must then bring the
        // other contact back, which would fail if the shorter text were matched only against the
        // rows the longer one left.
        Crm.type(picker, R.id.searchContact, "Search Test Wu");
        Driver.idle();
        Crm.type(picker, R.id.searchContact, "Search Test W");
        Driver.idle();
        assertTrue(listed(list, "Search Test Wang"));
    }
}
