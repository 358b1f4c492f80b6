/*
 * Robolectric tests of the cloud office work and app tabs. Each test signs a new account in
 * through CloudTests.startAtMainTabs, seeds the stub server (EsopRoutes for growth, apps and
 * forms, CrmRoutes for customers), and only then taps the tab, so the tab's first load sees that
 * data. The tests then tap through the sub-tabs, cards and grids, and check which texts show and
 * which activity opens, with which intent extras. The children helper counts the rows of the
 * approve list across all of its groups.
 */
package com.nd.erp.cloudoffice;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.nd.cloudoffice.crm.view.CusHomeActivity;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPriseMainActivity;
import com.nd.component.MainContainerActivity;
import com.nd.erp.cloudoffice.view.CloudOfficeHomeActivity;
import com.nd.erp.esop.view.EsopHomeActivity;
import com.nd.erp.esop.view.SopWebDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.erp.CloudTests;
import com.nd.erp.cloudoffice.view.CloudOfficeAppActivity;
import com.nd.erp.cloudoffice.view.CloudOfficeWorkActivity;
import com.nd.erp.cloudoffice.view.R;
import com.nd.erp.todo.view.ToDoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.CrmRoutes;
import stubserver.EsopRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudWorkTest {

    @Test
    public void workTabShowsTheSubTabsAndTheGrowthFromTheServer() throws Exception {
        // Every test uses its own account name, so data seeded for one account does not show in
        // another test.
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-worker");
        // Growth is set after login but before the work tab is tapped, so the tab's request gets
        // these values.
        EsopRoutes.setGrowth(CloudTests.personId(), 3, 250, 4, 2);
        CloudTests.tap(main, "工作");
        assertTrue(main.getCurrentTabActivity() instanceof CloudOfficeWorkActivity);
        // The 250 given to setGrowth showing on screen marks the growth response as rendered; the
        // checks below depend on it.
        CloudTests.waitForText(main, "250");
        for (String sub : new String[]{"日程", "审批", "任务"}) {
            assertTrue(sub, Driver.withText(main, sub) != null);
        }
        // the grade, and the points since grade 3 began at 200
        assertTrue(Driver.text(main).contains("3\n"));
        assertTrue(Driver.text(main).contains("50"));
    }

    @Test
    public void appTabShowsTheCompanyAppsThatTheBuildHoldsAndOpensOne() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-apps");
        // Two apps go into one group and one into another. The com.nd.nowhere app names a
        // component not in this build, so it must stay hidden.
        EsopRoutes.addApp(CloudTests.org(), 1, "任务交办", "com.nd.erp", "todo", "cmp://com.nd.erp.todo/todo");
        EsopRoutes.addApp(CloudTests.org(), 1, "不在此版本", "com.nd.nowhere", "app", "cmp://com.nd.nowhere.app/main");
        EsopRoutes.addApp(CloudTests.org(), 2, "日程安排", "com.nd.erp", "timetable", "cmp://com.nd.erp.timetable/eventList");
        CloudTests.tap(main, "应用");
        assertTrue(main.getCurrentTabActivity() instanceof CloudOfficeAppActivity);
        CloudTests.waitForText(main, "任务交办");
        // Hidden because the app's component is not in this build, although the server lists it.
        assertNull(Driver.withText(main, "不在此版本"));
        CloudTests.tap(main, "更多应用");
        CloudTests.waitForText(main, "日程安排");
        CloudTests.tap(main, "工作应用");
        // tapItem is used because the app is a cell of an AdapterView, whose click goes through
        // performItemClick and not a click listener.
        CloudTests.tapItem(main, "任务交办");
        Activity todo = Driver.next();
        // The class is compared exactly, so a subclass of the to-do screen would fail.
        assertEquals(ToDoMainActivity.class, todo.getClass());
    }

    @Test
    public void appTabOffersTheAppsOfTheBuildWithoutAnyAdded() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-newcomer");
        CloudTests.tap(main, "应用");
        // No apps were added for this account, so these entries come from the build's own list.
        CloudTests.waitForText(main, "合同");
        assertTrue(Driver.withText(main, "产品") != null);
        CloudTests.tap(main, "更多应用");
        CloudTests.waitForText(main, "企业文库");
        CloudTests.tapItem(main, "企业文库");
        assertEquals(EnterPriseMainActivity.class, Driver.next().getClass());
        // The opened library screen's background work is waited for here, so it does not run into
        // the next test.
        Driver.waitForWorkers();
    }

    @Test
    public void approveCardListsTheFormsWaitingForTheUserAndOpensOne() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-approver");
        EsopRoutes.addFormType(CloudTests.org(), 301, "外出单", 2, "<textarea></textarea>");
        // The current user is the only approver, so the form waits for them; the returned id is
        // compared with the intent's pkey below.
        String id = EsopRoutes.submitForm(CloudTests.org(), 301, "7001", "外出人甲", "拜访客户",
                Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        CloudTests.tap(main, "工作");
        CloudTests.tap(main, "审批");
        CloudTests.waitForText(main, "外出人甲");
        CloudTests.tap(main, "外出人甲");
        Activity form = Driver.next();
        assertEquals(SopWebDetailActivity.class, form.getClass());
        // The page code arrives as the string "301", not a number.
        assertEquals("301", form.getIntent().getStringExtra("pageCode"));
        assertEquals(id, form.getIntent().getStringExtra("pkey"));
    }

    @Test
    public void approveCardKeepsTheFirstPageWhenTheNextPageLoads() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-many-forms");
        EsopRoutes.addFormType(CloudTests.org(), 302, "请假单", 2, "<textarea></textarea>");
        // This submits 25 forms, numbered 7101 to 7125, to one approver, so the list holds more
        // than one page.
        for (int i = 1; i <= 25; i++) {
            EsopRoutes.submitForm(CloudTests.org(), 302, String.valueOf(7100 + i), "请假人" + i, "请假",
                    Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        }
        CloudTests.tap(main, "工作");
        CloudTests.tap(main, "审批");
        CloudTests.waitForText(main, "请假人");
        ExpandableListView list = (ExpandableListView) main.getCurrentTabActivity().findViewById(R.id.approve_listview);
        // The first page shows 20 forms, counted over all groups.
        assertEquals(20, children(list));
        // the user scrolls to the end of the list: the next page comes and joins the first
        list.setSelection(list.getCount() - 1);
        // The first settle lets the scroll ask for the next page, the worker wait lets that
        // request finish, and the second settle delivers it to the list, so 20 + 5 = 25.
        CloudTests.settle();
        Driver.waitForWorkers();
        CloudTests.settle();
        assertEquals(25, children(list));
        // Going back to the top checks that the first page's entries were kept when the second
        // page joined them, not replaced.
        list.setSelection(0);
        CloudTests.settle();
        assertTrue(Driver.text(main).contains("请假人"));
    }

    @Test
    public void approveTabOpensTheApprovePageWhenTheSavedMenuHasSpaces() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-spaced-menu");
        // The saved menu has a space after each comma. commit() writes at once, before the work
        // tab reads the menu.
        Driver.app().getSharedPreferences("cloud_home_menu", 0).edit()
                .putString("menu_title_bar", "schedule, customer, approve, task").commit();
        CloudTests.tap(main, "工作");
        Activity work = main.getCurrentTabActivity();
        assertTrue(work instanceof CloudOfficeWorkActivity);
        CloudTests.tap(main, "审批");
        ViewPager pager = (ViewPager) work.findViewById(R.id.vpNewsList);
        // The pager's current page must be the approve fragment, which shows that " approve" with
        // its leading space still matched.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                instanceof com.nd.erp.cloudoffice.fragment.ApproveFragment);
        Driver.waitForWorkers();
    }

    private static int children(ExpandableListView list) {
        // Adds the child count of every group; for example, groups of 12 and 8 give 20, and no
        // groups give 0.
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            n += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void customerCardCountsTheCustomersAddedThisMonthAndOpensThem() throws Exception {
        MainContainerActivity main = CloudTests.startAtMainTabs("cw-sales");
        // The customer is owned by the current user's person id, parsed to a long as CrmRoutes
        // takes it.
        CrmRoutes.addCompany(Long.parseLong(CloudTests.personId()), "本月客户甲");
        CloudTests.tap(main, "工作");
        CloudTests.tap(main, "客户");
        CloudTests.waitForText(main, "本月新增客户：");
        // (?s) lets . match line breaks across the whole screen text. The first digit after the
        // label must be 1 to 9, so a count of zero fails.
        assertTrue(Driver.text(main).matches("(?s).*本月新增客户：[1-9].*"));
        // This cuts the label and its count out of the screen text, for example the label with "1"
        // after it, and taps the list item showing exactly that.
        CloudTests.tapItem(main, Driver.text(main).replaceAll("(?s).*(本月新增客户：\\d+).*", "$1"));
        Activity customers = Driver.next();
        assertEquals(CusHomeActivity.class, customers.getClass());
        // The default false means the test fails if the extra is missing.
        assertTrue(customers.getIntent().getBooleanExtra("isCurrentMonth", false));
        // the customer home's lists load on the pool; they come back before the next test
        Driver.waitForWorkers();
    }

    @Test
    public void olderHomeGridOpensTheFormHome() throws Exception {
        CloudTests.startAtMainTabs("cw-home");
        // The older home is opened by its page address, not from a tab, so only the login matters
        // from the start above.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.cloudwork/mainPage");
        Activity home = Driver.next();
        assertEquals(CloudOfficeHomeActivity.class, home.getClass());
        assertTrue(Driver.withText(home, "公告") != null && Driver.withText(home, "签到") != null);
        // The tapped grid cell must open the form home activity itself.
        CloudTests.tap(home, "审批");
        assertEquals(EsopHomeActivity.class, Driver.next().getClass());
    }
}
