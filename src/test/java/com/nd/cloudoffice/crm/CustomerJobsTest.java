/*
 * Robolectric tests that drive the customer home screen and the screens reached from it, the way a
 * person would. Each test signs in under its own account name through Crm.login, which returns the
 * person id. The test seeds companies, businesses or contacts on the stub server routes, then
 * opens customerPage. It taps through views with the Crm and Driver helpers and checks shown texts
 * or the stub server's records. Loads run on worker threads, so the tests poll with
 * Driver.waitUntil rather than asserting straight away.
 */
package com.nd.cloudoffice.crm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.erp.common.widget.GaoDeMapView;
import com.nd.cloudoffice.crm.util.SPUtils;
import com.nd.cloudoffice.crm.view.CrmTeamActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.android.abi.PhoneBook;
import com.nd.sdp.android.abi.ui.activity.ContactSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.BusinessRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer list's jobs, from cmp://com.nd.cloudoffice.customer/customerPage. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

    /** The home's lists (a tab each) load on the pool and come back to the screen after the test's own steps. */
    @After
    public void letTheListsArrive() {
        // Because this is the last step of every test, a list load a test set off finishes before
        // that test ends.
        Driver.waitForWorkers();
    }

    @Test
    public void loginFetchesTheFormOptions() {
        Crm.login("crm-options");
        // Sign-in asks for services to be started, and Robolectric only records those requests;
        // running them here is what fetches the form options into SPUtils.
        Crm.runStartedServices();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // SPUtils.get falls back to an empty string, so the wait keeps polling until both
                // stored option lists hold the expected texts.
                return ((String) SPUtils.get(Driver.app(), "cusTag", "")).contains("大客户")
                        && ((String) SPUtils.get(Driver.app(), "conTag", "")).contains("本科");
            }
        });
    }

    @Test
    public void homeListsTheCustomers() {
        // The person id from sign-in is the owner the stub company is added under, so it shows in
        // this account's lists.
        long me = Crm.login("crm-home");
        CrmRoutes.addCompany(me, "Home Test Trading Co");
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Home Test Trading Co");
        assertTrue(Driver.text(home).contains("全部"));
        // every tab shows whole on the default screen, and one tapped turns to its list
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            // getGlobalVisibleRect is false for a fully clipped view, and the height check catches
            // a tab that is only partly cut off.
            assertTrue(tabs.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() == tabs.getChildAt(i).getHeight());
        }
        // the navigation bar (48dp) stands at the top with the four icons, each with a picture; the
        // tab row under it, the sort bar under that, the first customer below them
        View bar = home.findViewById(R.id.rl_navigation_bar);
        assertEquals(y(home.findViewById(android.R.id.content)), y(bar));
        // 48dp is turned into pixels with the screen density and rounded, e.g. density 1.5 gives
        // 72 px.
        assertEquals(Math.round(48 * bar.getResources().getDisplayMetrics().density), bar.getHeight());
        for (int id : new int[]{R.id.iv_back, R.id.iv_add, R.id.iv_search, R.id.iv_map_card}) {
            ImageView icon = (ImageView) home.findViewById(id);
            assertTrue(icon.getParent() == bar && icon.getDrawable() != null && icon.isShown() && icon.getWidth() > 0);
        }
        View indicator = home.findViewById(R.id.indicator);
        assertEquals(y(bar) + bar.getHeight(), y(indicator));
        // The sort bar is looked up under the pager, so this is the bar on a tab's page and not
        // one elsewhere on the screen.
        View tab = home.findViewById(R.id.pager).findViewById(R.id.llyt_oper_bar);
        assertEquals(y(indicator) + indicator.getHeight(), y(tab));
        // The first row may sit below a margin, so it only has to start at or below the sort bar's
        // bottom.
        assertTrue(y(Driver.withText(home, "Home Test Trading Co")) >= y(tab) + tab.getHeight());
        // The tab at child index 4 is tapped, and the pager must then stand on page 4.
        tabs.getChildAt(4).performClick();
        assertEquals(4, ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
    }

    private static int y(View v) {
        // Screen coordinates let views under different parents be compared directly.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void aCompanyAddedFromTheHomeIsToldThereAndOpensFromTheTip() {
        Crm.login("crm-home-add");
        Activity home = Crm.open("customerPage");
        // The add icon opens a popup menu; its add-customer item opens the form screen that
        // Driver.next returns.
        Crm.click(home, R.id.iv_add);
        Crm.click(Crm.popup(), R.id.menu_add_cus);
        Activity add = Driver.next();
        Crm.type(add, R.id.etCusName, "Tip Test Glass Co");
        Crm.click(add, R.id.tv_save);
        // The success popup is waited for because saving goes through the stub server; its look
        // button opens the new customer.
        Crm.click(Crm.waitForPopup("新建客户成功！"), R.id.tv_Look);
        Crm.waitForText(Driver.next(), "Tip Test Glass Co");
    }

    /** The row that shows the text, in the last of the screen's lists that shows it. */
    private static View rowOf(Activity screen, String text) {
        // This stays null when no list shows the text.
        View row = null;
        for (View list : Driver.views(screen, ListView.class)) {
            if (Crm.textOf(list).contains(text)) {
                // A later list overwrites an earlier match, so the last list showing the text
                // wins.
                row = Crm.row((ListView) list, text);
            }
        }
        return row;
    }

    @Test
    public void aRowsMenuFollowsTheCustomerAndOpensItsTeam() {
        final long me = Crm.login("crm-row-menu");
        CrmRoutes.addCompany(me, "Menu Test Leather Co");
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Menu Test Leather Co");
        // A long press on the row's data area opens the row's popup menu, which names the
        // customer.
        rowOf(home, "Menu Test Leather Co").findViewById(R.id.llyt_item_data).performLongClick();
        View menu = Crm.waitForPopup("Menu Test Leather Co");
        Crm.click(menu, R.id.llyt_operationAttention);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The follow is checked on the stub server's record: its followers must include
                // this person id.
                return CrmRoutes.find("Menu Test Leather Co").getJSONArray("followers").contains(me);
            }
        });
        // the lists reload after the follow, and their rows may now show other customers
        Driver.waitForWorkers();
        // The row is looked up again, since the view found before the reload may now show another
        // customer.
        rowOf(home, "Menu Test Leather Co").findViewById(R.id.llyt_item_data).performLongClick();
        View again = Crm.waitForPopup("Menu Test Leather Co");
        // Asserting visibility first gives a clear failure before Crm.click would reject a hidden
        // item.
        assertEquals(View.VISIBLE, again.findViewById(R.id.llyt_team_change).getVisibility());
        Crm.click(again, R.id.llyt_team_change);
        assertTrue(Driver.next() instanceof CrmTeamActivity);
    }

    @Test
    public void theChanceTabCountsAndListsTheCompaniesWithBusinesses() {
        long me = Crm.login("crm-chance");
        // The returned company id ties the business below to this company only, so the other
        // company has none.
        long id = CrmRoutes.addCompany(me, "Chance Test Clay Co");
        CrmRoutes.addCompany(me, "No Chance Test Sand Co");
        BusinessRoutes.add(me, "Chance Test Deal", id, "Chance Test Clay Co", 1);
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Chance Test Clay Co");
        final Activity shown = home;
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the tab's count above its title
                return Driver.text(shown).matches("(?s).*[^0-9][1-9][0-9]*\n有机会的.*");
            }
        });
        View tab = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // The fragment whose "type" argument is 4 gives the page checked below; if several
            // match, the last one wins.
            tab = f.getArguments().getInt("type") == 4 ? f.getView() : tab;
        }
        final View chance = tab;
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Crm.textOf(chance).contains("Chance Test Clay Co");
            }
        });
        // Only the company with a business may show on that page.
        assertFalse(Crm.textOf(chance).contains("No Chance Test Sand Co"));
    }

    @Test
    public void searchFindsCustomersByName() {
        long me = Crm.login("crm-search");
        CrmRoutes.addCompany(me, "Search Test Rubber Co");
        CrmRoutes.addCompany(me, "Other Test Rice Co");
        Activity home = Crm.open("customerPage");
        Crm.click(home, R.id.iv_search);
        Activity search = Driver.next();
        // Typing into the search box starts the search; the wait covers the load from the stub
        // server.
        Crm.type(search, R.id.et_search, "Search Test");
        Crm.waitForText(search, "Search Test Rubber Co");
        assertFalse(Driver.text(search).contains("Other Test Rice Co"));
    }

    /** The filter's option of the text (a ticked one, when asked), once its grid, scrolled as a person does, shows it. */
    private static TextView option(final String text, final boolean ticked) {
        // A one-element array lets the polled callback hand its result back out.
        final TextView[] found = new TextView[1];
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View pop = Crm.popup();
                ((AbsListView) pop.findViewById(R.id.cus_filter_grid)).scrollListBy(100);
                found[0] = option(pop, text, ticked);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static TextView option(View v, String text, boolean ticked) {
        // A ticked option is told apart by its text colour, which must equal common_white.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && (!ticked || ((TextView) v).getCurrentTextColor() == v.getContext().getColor(R.color.common_white))) {
            return (TextView) v;
        }
        TextView found = null;
        // The search is depth first and stops at the first matching view.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = option(((ViewGroup) v).getChildAt(i), text, ticked);
        }
        return found;
    }

    @Test
    public void theFilterNarrowsTheListAndKeepsItsChoice() {
        long me = Crm.login("crm-filter");
        CrmRoutes.addCompany(me, "Filter Test Steel Co");
        CrmRoutes.addCompany(me, "Filter Test Cotton Co");
        // Changing the stub record directly gives only this company the importance level the
        // filter picks.
        CrmRoutes.find("Filter Test Steel Co").put("lImportantLevel", 3);
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Filter Test Cotton Co");
        View tab = null;
        // The page with "type" 0 is the one whose filter and list are used below.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            tab = f.getArguments().getInt("type") == 0 ? f.getView() : tab;
        }
        final View all = tab;
        Crm.click(all, R.id.llyt_cus_filter);
        Driver.tap(option("非常重要", false), "非常重要");
        // The choice only applies once the filter is confirmed.
        Crm.click(Crm.popup(), R.id.iv_ensure);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Crm.textOf(all).contains("Filter Test Cotton Co");
            }
        });
        // Checked after the wait, so it proves the list narrowed rather than emptied.
        assertTrue(Crm.textOf(all).contains("Filter Test Steel Co"));
        Crm.click(all, R.id.llyt_cus_filter);
        // Reopening the filter must show the same option already ticked, or the wait never ends.
        option("非常重要", true);
    }

    @Test
    public void phoneBookContactsAreImported() {
        Crm.login("crm-import");
        // The contacts permission is granted so the phone book screen can read the filled contact.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneBook.fill("Import Test Sun", "13900000011");
        Activity home = Crm.open("customerPage");
        Crm.click(home, R.id.iv_add);
        Crm.click(Crm.popup(), R.id.tv_address_book_import);
        final Activity phoneBook = Driver.next();
        assertTrue(phoneBook instanceof ContactSelectorActivity);
        // The selector's first ListView holds the contacts.
        final ListView list = (ListView) Driver.views(phoneBook, ListView.class).get(0);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Crm.textOf(list).contains("Import Test Sun");
            }
        });
        View row = Crm.row(list, "Import Test Sun");
        // The row's adapter position and item id are passed, as a real tap on the list would give
        // them.
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        phoneBook.findViewById(com.nd.sdp.android.abi.R.id.btn_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CrmRoutes.find("Import Test Sun") != null;
            }
        });
        // The phone number must arrive in the imported record, not only the name.
        assertTrue(CrmRoutes.find("Import Test Sun").toJSONString().contains("13900000011"));
    }

    @Test
    public void theReportCountsMyCustomersAndListsThem() {
        long me = Crm.login("crm-report");
        long company = CrmRoutes.addCompany(me, "Report Test Ink Co");
        // The sales amount is stored as the double 1200, and the list below must show it as
        // "1200".
        BusinessRoutes.get(BusinessRoutes.add(me, "Report Test Ink Deal", company, "Report Test Ink Co", 1)).put("lSalesAmount", 1200d);
        Activity home = Crm.open("customerPage");
        Crm.waitForText(home, "Report Test Ink Co");
        Crm.click(home, R.id.iv_list_view);
        Crm.click(Crm.popup(), R.id.llyt_stati_view);
        Activity report = Driver.next();
        // The account name showing tells that the report has loaded.
        Crm.waitForText(report, "crm-report");
        // One company was added for this account, so the new-customer count reads "1".
        assertEquals("1", ((TextView) report.findViewById(R.id.cusNewCount)).getText().toString());
        assertTrue(report.findViewById(R.id.ringView).getHeight() > 0);
        assertTrue(report.findViewById(R.id.circleView).getHeight() > 0);
        // the monthly charts have a height; 客户联系 hides and shows the line chart
        assertTrue(report.findViewById(R.id.brokenView).getHeight() > 0);
        assertTrue(report.findViewById(R.id.histogramView).getHeight() > 0);
        Crm.click(report, R.id.btnCusContact);
        // After the tap the line chart is INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.brokenView).getVisibility());
        Crm.click(report, R.id.lin_cusNew);
        Activity list = Driver.next();
        Crm.waitForText(list, "Report Test Ink Co");
        assertEquals("1200", ((TextView) list.findViewById(R.id.tv_business_sale)).getText().toString());
    }

    private static Marker marker(final AMap map, final String title) {
        // Each poll rescans the markers on screen, and the last one with the title is kept.
        final Marker[] found = new Marker[1];
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Marker m : map.getMapScreenMarkers()) {
                    found[0] = title.equals(m.getTitle()) ? m : found[0];
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void theMapCountsCustomersByPlaceAndOpensAProvince() {
        long me = Crm.login("crm-map");
        CrmRoutes.addCompany(me, "Map Test Porcelain Co");
        JSONObject placed = CrmRoutes.find("Map Test Porcelain Co");
        // The place fields and the point string are set on the stub record so the map can group
        // the customer by province, city and county.
        placed.put("sProvince", "福建省");
        placed.put("sCity", "福州市");
        placed.put("sCounty", "鼓楼区");
        placed.put("sPoint", "26.08,119.29");
        Activity home = Crm.open("customerPage");
        // Opening the home asks for services to start; running them fills the map data, and the
        // wait below ends once its isInit flag is set.
        Crm.runStartedServices();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.app().getSharedPreferences("mapData", 0).getBoolean("isInit", false);
            }
        });
        Crm.click(home, R.id.iv_list_view);
        Crm.click(Crm.popup(), R.id.llyt_map_view);
        Activity map = Driver.next();
        Crm.waitForText(map, "Map Test Porcelain Co");
        AMap aMap = ((GaoDeMapView) map.findViewById(R.id.gdMV)).getMap();
        // Tapping the province marker must bring up the city's marker, which the second lookup
        // waits for.
        aMap.clickMarker(marker(aMap, "福建省"));
        marker(aMap, "福州市");
    }
}
