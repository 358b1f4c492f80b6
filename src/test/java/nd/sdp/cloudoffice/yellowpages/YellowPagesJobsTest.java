/*
 * Runs the yellow-pages screens under Robolectric against a stub server. Each test seeds
 * companies, annual reports or follows through YellowPagesRoutes, starts the app for its own user
 * name through openDirectory, then taps through the list, detail, filter, area, map, customer,
 * business-info, followed-companies and search screens. It then checks what they show or what the
 * stub recorded. Driver.next builds the activity the program started last, so each tap that starts
 * a screen must come before that call, and checks that expect a change poll with HrTests.waitFor
 * because the lists load off the main thread. The pull helpers drag the swipe-refresh layout with
 * hand-made touch events, with the network optionally switched off, to test paging of followed
 * companies and annual reports.
 */
package nd.sdp.cloudoffice.yellowpages;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.lbs.component.LbsCompontent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.yellowpages.base.YellowPagesClient;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import nd.sdp.cloudoffice.yellowpages.view.CompanyAnnualListAcitivity;
import nd.sdp.cloudoffice.yellowpages.view.CompanyInfoActivity;
import nd.sdp.cloudoffice.yellowpages.view.YellowPageActivity;
import nd.sdp.cloudoffice.yellowpages.view.YellowPageDetailActivity;
import nd.sdp.cloudoffice.yellowpages.view.YellowPageSearchActivity;
import nd.sdp.cloudoffice.yellowpages.view.YellowPagesCollectorActivity;
import nd.sdp.cloudoffice.yellowpages.view.YpChoiceSubAreaActivity;
import stubserver.YellowPagesRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test passes openDirectory its own user name and seeds companies with names no other test
 * here uses, so checks by name match only that test's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPagesJobsTest {

    /**
     * Starts the app for the user, waits until both ids are in, opens the list through its
     * component route and returns it; the assert fails if the route opened any other screen.
     */
    static Activity openDirectory(String user) {
        HrTests.start(user);
        // The client fills in its person and company ids on other threads after sign-in, and the
        // list's requests carry them, so the list is opened only once both are non-null.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return YellowPagesClient.idsAnswered();
            }
        });
        AppFactory.instance().goPage(Driver.app(), "cmp://nd.sdp.cloudoffice.yellowpages/list");
        Activity list = Driver.next();
        assertTrue(list instanceof YellowPageActivity);
        return list;
    }

    /**
     * Taps the row with the company name and returns the detail screen, checked both by type and
     * by showing the same name, so a detail opened for another company fails here.
     */
    static Activity openDetail(Activity list, String corp) {
        HrTests.click(HrTests.shows(list, corp));
        Activity detail = Driver.next();
        assertTrue(detail instanceof YellowPageDetailActivity);
        HrTests.shows(detail, corp);
        return detail;
    }

    @Test
    public void directoryFiltersCertifiedCompanies() {
        // The first company gets true and the second false as the sixth argument, the setting the
        // certified filter is expected to separate them by.
        YellowPagesRoutes.addCorp("黄页认证公司甲", "张三", "1,2", "I65", 200, true, "软件开发");
        YellowPagesRoutes.addCorp("黄页未认证公司乙", "李四", "4,5", "C39", 50, false, "电子");
        final Activity list = openDirectory("hr7-yp-filter");
        // Seeing the uncertified company first shows that its later absence comes from the filter
        // and not from a list that never loaded it.
        HrTests.shows(list, "黄页未认证公司乙");
        HrTests.click(HrTests.shows(list, "筛选"));
        HrTests.click(HrTests.shows(list, "已认证企业"));
        HrTests.click(HrTests.shows(list, "确定"));
        // The filtered list arrives asynchronously, so this polls until the row is gone instead of
        // asserting at once.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(list, "黄页未认证公司乙") == null;
            }
        });
        // The certified company must still be listed, so a filter that emptied the list fails
        // here.
        HrTests.shows(list, "黄页认证公司甲");
    }

    @Test
    public void choosingADistrictFiltersTheDirectory() {
        // The two companies differ in the third argument, 4,5,6 against 1,2,3; the district picked
        // below must keep only the first.
        YellowPagesRoutes.addCorp("黄页鼓楼公司庚", "孙八", "4,5,6", "I65", 100, true, "软件");
        YellowPagesRoutes.addCorp("黄页南山公司辛", "周九", "1,2,3", "I65", 100, true, "软件");
        final Activity list = openDirectory("hr7-yp-area");
        HrTests.shows(list, "黄页南山公司辛");
        HrTests.click(HrTests.shows(list, "地区"));
        HrTests.click(HrTests.shows(list, "福建省"));
        // Choosing a province opens the sub-area screen, where a city and then a district are
        // picked; the original list is then polled for the change.
        Activity cities = Driver.next();
        assertTrue(cities instanceof YpChoiceSubAreaActivity);
        HrTests.click(HrTests.shows(cities, "福州市"));
        HrTests.click(HrTests.shows(cities, "鼓楼区"));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(list, "黄页南山公司辛") == null;
            }
        });
        HrTests.shows(list, "黄页鼓楼公司庚");
    }

    @Test
    public void theAreaChoiceShowsWhereTheDeviceIs() {
        // Gives the device a last known GPS fix at these coordinates, with fine location granted
        // so the app may read it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.30);
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Driver.app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setLocality("福州市");
        place.setSubLocality("鼓楼区");
        // The component registry is started before getComponent so the location component can be
        // fetched; its geocoder then answers with this one address, whose locality and
        // sub-locality, joined by a hyphen, make the entry tapped below.
        AppFactory.instance().start(Driver.app());
        LbsCompontent lbs = (LbsCompontent) AppFactory.instance().getComponent("com.nd.social.lbs");
        shadowOf(lbs.getGeocoder()).setFromLocation(Collections.singletonList(place));
        // Seeded as in the district test: the company with 4,5,6 must stay and the one with 1,2,3
        // must go.
        YellowPagesRoutes.addCorp("黄页定位公司甲", "钱一", "4,5,6", "I65", 100, true, "软件");
        YellowPagesRoutes.addCorp("黄页定位公司乙", "钱二", "1,2,3", "I65", 100, true, "软件");
        final Activity list = openDirectory("hr7-yp-here");
        HrTests.shows(list, "黄页定位公司乙");
        HrTests.click(HrTests.shows(list, "地区"));
        // the current place narrows the list (its rows, shown or below) as choosing its district by hand does
        HrTests.click(HrTests.shows(list, "福州市-鼓楼区"));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both halves are checked in one poll, so a list that still holds both companies,
                // or neither, keeps the wait going.
                return listed(list, "黄页定位公司甲") && !listed(list, "黄页定位公司乙");
            }
        });
    }

    /**
     * Looks through every ListView's adapter for a CompanyInfoDetail whose company name equals
     * corp and returns at the first match; a null adapter ends its loop before getCount, other row
     * types are passed over, and with no match the result is false.
     */
    private static boolean listed(Activity list, String corp) {
        for (android.view.View rows : Driver.views(list, android.widget.ListView.class)) {
            android.widget.ListAdapter adapter = ((android.widget.ListView) rows).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object row = adapter.getItem(i);
                if (row instanceof CompanyInfoDetail && corp.equals(((CompanyInfoDetail) row).getCompanyInfo().getsCorpName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCompanysAddressShowsItsPlaceOnTheMap() {
        // addCorp returns the key that the other stub calls take for this company.
        String corp = YellowPagesRoutes.addCorp("黄页地图公司癸", "郑十一", "4,5,6", "I65", 100, true, "软件");
        // The same coordinates as the GPS fix above, longitude 119.30 and latitude 26.08; the map
        // check below expects them latitude first.
        YellowPagesRoutes.place(corp, "五四路1号", "119.30", "26.08");
        Activity detail = openDetail(openDirectory("hr7-yp-map"), "黄页地图公司癸");
        // Tapping the address on the detail opens the map screen, which must show the address and
        // the coordinates.
        HrTests.click(HrTests.shows(detail, "五四路1号"));
        Activity map = Driver.next();
        HrTests.shows(map, "五四路1号");
        HrTests.shows(map, "26.08, 119.30");
    }

    @Test
    public void followingACompanyFromItsDetail() {
        // Final so the polling callback can read it.
        final String corp = YellowPagesRoutes.addCorp("黄页关注公司丙", "王五", "1", "I64", 300, true, "互联网");
        Activity detail = openDetail(openDirectory("hr7-yp-follow"), "黄页关注公司丙");
        HrTests.click(HrTests.shows(detail, "关注"));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the stub's follow record for the signed-in user until it holds the
                // company; only then is the label checked.
                return YellowPagesRoutes.followed(UCManager.getInstance().getCurrentUserId()).contains(corp);
            }
        });
        HrTests.shows(detail, "已关注");
    }

    @Test
    public void addingACompanyToTheCustomers() {
        YellowPagesRoutes.addCorp("黄页客户公司壬", "吴十", "1", "I65", 100, true, "软件");
        Activity detail = openDetail(openDirectory("hr7-yp-crm"), "黄页客户公司壬");
        // The customer button is found by id and opens a popup window rather than a screen, so the
        // option is searched for inside the popup's content view.
        HrTests.click(detail.findViewById(R.id.rl_add_crm));
        android.view.View popup = org.robolectric.Shadows.shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        HrTests.click(HrTests.inside(popup, "添加为客户"));
        final Activity customer = Driver.next();
        // Choosing the option starts the CRM add-customer screen, which is polled until its text
        // contains the company name.
        assertTrue(customer instanceof com.nd.cloudoffice.crm.view.CusAddActivity);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(customer).contains("黄页客户公司壬");
            }
        });
    }

    @Test
    public void businessRegistrationOfACompany() {
        // Seeded with false, so business information is reached here for an uncertified company.
        YellowPagesRoutes.addCorp("黄页工商公司丁", "赵六", "1", "I65", 800, false, "软件");
        Activity detail = openDetail(openDirectory("hr7-yp-ic"), "黄页工商公司丁");
        HrTests.click(HrTests.shows(detail, "工商信息"));
        Activity info = Driver.next();
        assertTrue(info instanceof CompanyInfoActivity);
        // The business information screen must show the person given as addCorp's second argument.
        HrTests.shows(info, "赵六");
    }

    @Test
    public void aCompanyOfUnknownBusinessStatusShowsItsType() {
        String corp = YellowPagesRoutes.addCorp("黄页类型公司子", "冯十二", "1", "I65", 100, true, "软件");
        // Clears the company's business status at the stub; the type field is then checked for an
        // exact text.
        YellowPagesRoutes.bizStatus(corp, null);
        Activity detail = openDetail(openDirectory("hr7-yp-type"), "黄页类型公司子");
        HrTests.click(HrTests.shows(detail, "工商信息"));
        Activity info = Driver.next();
        HrTests.shows(info, "冯十二");
        assertEquals("有限责任公司", ((TextView) info.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void followedCompaniesListAndUnfollow() {
        final String corp = YellowPagesRoutes.addCorp("黄页收藏公司戊", "钱七", "1", "I65", 100, true, "软件");
        // The list is kept because the followed-companies screen opens from its header later.
        Activity list = openDirectory("hr7-yp-collect");
        Activity detail = openDetail(list, "黄页收藏公司戊");
        HrTests.click(HrTests.shows(detail, "关注"));
        // Read once and reused by both polls.
        final long me = UCManager.getInstance().getCurrentUserId();
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return YellowPagesRoutes.followed(me).contains(corp);
            }
        });
        // Closing the detail leaves the list in front, and its right header view opens the
        // followed companies.
        detail.finish();
        HrTests.click(list.findViewById(R.id.tv_header_right));
        Activity collector = Driver.next();
        assertTrue(collector instanceof YellowPagesCollectorActivity);
        HrTests.shows(collector, "黄页收藏公司戊");
        // Unfollowing from this screen must drop the company from the stub's record, polled until
        // it does.
        HrTests.click(HrTests.shows(collector, "取消关注"));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !YellowPagesRoutes.followed(me).contains(corp);
            }
        });
    }

    @Test
    public void pullingUpShowsTheEleventhFollowedCompany() throws Exception {
        // The directory is opened first so the sign-in and ids are in before followCompany is
        // called directly.
        Activity list = openDirectory("hr7-yp-collect-more");
        for (int i = 1; i <= 11; i++) {
            // toBlocking().first() waits for each follow to finish before the next, so company 1
            // is followed first and company 11 last; at ten a page, newest first, page one shows
            // 11 down to 2.
            YpDetailService.followCompany(YellowPagesRoutes.addCorp("黄页关注多家公司" + i, "钱七", "1", "I65", 100, true, "软件"))
                    .toBlocking().first();
        }
        HrTests.click(list.findViewById(R.id.tv_header_right));
        final Activity collector = Driver.next();
        // ten a page, newest first: the first company followed comes on the next page
        HrTests.shows(collector, "黄页关注多家公司2");
        // a pull-up while offline loads nothing and skips no page
        pullUpOffline(collector);
        // Back online, this pull-up must ask for page two; had the offline pull-up counted a page,
        // it would ask for page three, which is empty with 11 companies, and company 1 would never
        // show.
        pullUp(collector);
        HrTests.shows(collector, "黄页关注多家公司1");
    }

    @Test
    public void aPullUpWhileOfflineSkipsNoAnnualReports() throws Exception {
        // 1981 to 2011 is 31 years, so pages of ten hold 10, 10, 10 and 1 reports.
        String corp = YellowPagesRoutes.addCorp("黄页年报公司丑", "陈十三", "1", "I65", 100, true, "软件");
        for (int year = 1981; year <= 2011; year++) {
            YellowPagesRoutes.addAnnualReport(corp, String.valueOf(year), 10);
        }
        CompanyAnnualListAcitivity.start(openDirectory("hr7-yp-annals"), corp);
        final Activity annals = Driver.next();
        final android.widget.ListView rows = (android.widget.ListView) annals.findViewById(R.id.lv_annual_list);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page must hold exactly ten rows before any pull.
                return rows.getCount() == 10;
            }
        });
        // Row 9 is the last one loaded, so the pull-up starts from the list's end; idle runs what
        // the selection posted.
        rows.setSelection(9);
        Driver.idle();
        pullUpOffline(annals);
        // back online, the next pull-up brings the page after the one shown
        pullUp(annals);
        // Twenty rows means one more page was added to the first ten after the offline attempt.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() == 20;
            }
        });
    }

    @Test
    public void aCompanysFewAnnualReportsAreListed() {
        // Three reports, 2013 to 2015, fit in one page, and both the first and last year are
        // checked.
        String corp = YellowPagesRoutes.addCorp("黄页年报公司卯", "陈十五", "1", "I65", 100, true, "软件");
        for (int year = 2013; year <= 2015; year++) {
            YellowPagesRoutes.addAnnualReport(corp, String.valueOf(year), 10);
        }
        CompanyAnnualListAcitivity.start(openDirectory("hr7-yp-annals-few"), corp);
        Activity annals = Driver.next();
        HrTests.shows(annals, "2013年度报告");
        HrTests.shows(annals, "2015年度报告");
    }

    @Test
    public void aPullDownWhileOfflineLeavesThePullUpTheNextAnnualReports() throws Exception {
        String corp = YellowPagesRoutes.addCorp("黄页年报公司寅", "陈十四", "1", "I65", 100, true, "软件");
        // 1961 to 2011 is 51 years, more than three full pages of ten.
        for (int year = 1961; year <= 2011; year++) {
            YellowPagesRoutes.addAnnualReport(corp, String.valueOf(year), 10);
        }
        CompanyAnnualListAcitivity.start(openDirectory("hr7-yp-annals-down"), corp);
        final Activity annals = Driver.next();
        final android.widget.ListView rows = (android.widget.ListView) annals.findViewById(R.id.lv_annual_list);
        showsRows(rows, 10);
        rows.setSelection(9);
        Driver.idle();
        // Pulling up from row 9 loads page two, for 20 rows.
        pullUp(annals);
        showsRows(rows, 20);
        // the pull-down while offline keeps the two pages shown; the next pull-up brings the third
        rows.setSelection(0);
        Driver.idle();
        // False drags from the top edge down, with the network off only for that drag.
        pullOffline(annals, false);
        // Row 19 is the last of the two pages, so the pull-up starts from the list's end.
        rows.setSelection(19);
        Driver.idle();
        pullUp(annals);
        showsRows(rows, 30);
        // Counts distinct years: if the offline pull-down had reset paging, this pull-up would
        // append page two again, and the 30 rows would hold only 20 distinct years.
        java.util.Set<String> years = new java.util.HashSet<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            years.add(((CompanyInfoDetail) rows.getItemAtPosition(i)).getlAnnalsYear());
        }
        assertEquals(30, years.size());
    }

    @Test
    public void aPullDownWhileOfflineLeavesThePullUpTheNextFollowedCompanies() throws Exception {
        Activity list = openDirectory("hr7-yp-collect-down");
        // 21 follows make pages of 10, 10 and 1; company 1, followed first, is the only row on
        // page three.
        for (int i = 1; i <= 21; i++) {
            YpDetailService.followCompany(YellowPagesRoutes.addCorp("黄页关注下拉公司" + i, "钱七", "1", "I65", 100, true, "软件"))
                    .toBlocking().first();
        }
        HrTests.click(list.findViewById(R.id.tv_header_right));
        final Activity collector = Driver.next();
        final android.widget.ListView rows = (android.widget.ListView) collector.findViewById(R.id.lv_collector);
        showsRows(rows, 10);
        rows.setSelection(9);
        Driver.idle();
        pullUp(collector);
        showsRows(rows, 20);
        rows.setSelection(0);
        Driver.idle();
        // The same offline pull-down as in the annual-report test, now on the followed-companies
        // list.
        pullOffline(collector, false);
        rows.setSelection(19);
        Driver.idle();
        pullUp(collector);
        // Waits for more than 20 rows, then asserts exactly 21, so a repeated second page, giving
        // 30 rows, fails the equality.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() > 20;
            }
        });
        assertEquals(21, rows.getCount());
        HrTests.shows(collector, "黄页关注下拉公司1");
    }

    /**
     * Polls until the list holds exactly count rows; a list that overshoots never matches and the
     * wait times out.
     */
    private static void showsRows(final android.widget.ListView rows, final int count) {
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() == count;
            }
        });
    }

    /** The same pull-up while the phone has no network. */
    private static void pullUpOffline(Activity activity) throws Exception {
        pullOffline(activity, true);
    }

    /** A pull-up, or a pull-down, while the phone has no network. */
    private static void pullOffline(Activity activity, boolean up) throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                Driver.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back after the drag.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info the app sees the phone as offline during the pull.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            pull(activity, up);
        } finally {
            // Restored in finally, so a pull that throws still leaves the network on for later
            // steps and tests.
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    private static void pullUp(Activity activity) throws Exception {
        pull(activity, true);
    }

    /** Drags the list's refresh layout up from its bottom edge, or down from its top edge, and lets go. */
    private static void pull(Activity activity, boolean up) throws Exception {
        android.view.ViewGroup swipe = (android.view.ViewGroup) activity.findViewById(R.id.swipe_refresh_widget);
        // All events share the down time t; the moves come at t + 10 to t + 100, and the release
        // at t + 110.
        long t = android.os.SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // Starts and ends 5 px inside the layout's edges; for a layout 1000 px high pulled up,
        // from is 995 and to is 5.
        float from = up ? swipe.getHeight() - 5f : 5f;
        float to = up ? 5f : swipe.getHeight() - 5f;
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten equal steps: in that example each move goes 99 px up, reaching 5 on the tenth.
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + i * (to - from) / 10, 0));
        }
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // the spinner's move to its place ends on a drawn frame, which Robolectric never draws: end it there
        java.lang.reflect.Method end = android.view.View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is matched among the layout's direct children by its class's simple name,
        // and its animation end is invoked through reflection.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if ("CircleImageView".equals(swipe.getChildAt(i).getClass().getSimpleName())) {
                end.invoke(swipe.getChildAt(i));
            }
        }
        // Runs what the drag and the ended animation posted on the main looper.
        Driver.idle();
    }

    @Test
    public void turningThePhoneShowsEachCompanyOnce() {
        YellowPagesRoutes.addCorp("黄页旋转公司甲", "张三", "1,2", "I65", 200, true, "软件开发");
        Activity list = openDirectory("hr7-yp-rotate");
        HrTests.shows(list, "黄页旋转公司甲");
        // A one-element array lets the anonymous callbacks hand back the created activity; each
        // creation overwrites it, so after recreate it holds the new list screen.
        final Activity[] turned = new Activity[1];
        Driver.app().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle state) { turned[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // turning the phone makes the screen anew from what it saved
        list.recreate();
        Driver.idle();
        HrTests.shows(turned[0], "黄页旋转公司甲");
        // Waits for the worker pool and the main looper to go quiet, so loads from both the old
        // and the new screen have landed before rows are counted.
        Driver.waitForWorkers();
        int rows = 0;
        for (android.view.View v : Driver.views(turned[0], android.widget.TextView.class)) {
            // Counts only shown text views holding exactly the company name; a list filled twice
            // would show it twice.
            rows += v.isShown() && "黄页旋转公司甲".contentEquals(((android.widget.TextView) v).getText()) ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void searchingKeepsTheKeywordUntilCleared() {
        YellowPagesRoutes.addCorp("黄页搜索公司己", "孙八", "1", "I65", 100, true, "软件");
        Activity list = openDirectory("hr7-yp-search");
        // Tapping the search hint opens the search screen.
        HrTests.click(HrTests.shows(list, "搜索企业名称"));
        Activity search = Driver.next();
        assertTrue(search instanceof YellowPageSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("搜索公司");
        // The keyword is part of the company's name, and the search must find the company.
        HrTests.click(HrTests.shows(search, "搜索"));
        HrTests.shows(search, "黄页搜索公司己");
        // Closing and reopening search checks that the keyword is still there on the next opening.
        search.finish();
        HrTests.click(HrTests.shows(list, "搜索企业名称"));
        final Activity again = Driver.next();
        HrTests.shows(again, "搜索公司");
        // Clearing must empty both the shown keyword and the stub's search history for this user,
        // checked in one poll.
        HrTests.click(HrTests.shows(again, "清空"));
        final long me = UCManager.getInstance().getCurrentUserId();
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(again, "搜索公司") == null && YellowPagesRoutes.history(me).isEmpty();
            }
        });
    }
}
