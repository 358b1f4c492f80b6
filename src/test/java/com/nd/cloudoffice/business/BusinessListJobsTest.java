package com.nd.cloudoffice.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.activity.BusinessDetailActivity;
import com.nd.cloudoffice.business.pop.BusinessOperationPop;
import com.nd.cloudoffice.crm.Crm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.BusinessRoutes;
import stubserver.OrgRoutes;
import stubserver.StubServer;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** The business home list with its tab counts, its filter, its sales funnel (analysis, filter, stage lists), and the businesses of a customer. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListJobsTest {

    static final String BUSINESS = "cmp://com.nd.cloudoffice.business/";

    /** Leaving the funnel frees the loading dialog that its screens share. */
    @Rule
    public final ExternalResource leaving = Driver.closingOnLeaving();

    /** Scrolls the filter's grid until it builds the option with the text. */
    private static void scrollTo(Activity filter, String text) {
        GridView grid = (GridView) filter.findViewById(R.id.cus_filter_grid);
        for (int i = 0; Driver.withText(filter, text) == null && i < grid.getCount(); i++) {
            grid.setSelection(i);
            Driver.idle();
        }
        Assert.assertNotNull(Driver.text(filter), Driver.withText(filter, text));
    }

    /** Opens the home, waits for the business, and switches to the funnel view; the funnel. */
    private static Activity funnel(String business) {
        Activity home = open("mainPage", business);
        Crm.click(home, R.id.iv_list_view);
        Crm.click(shadowOf(Driver.app()).getLatestPopupWindow().getContentView(), R.id.llyt_funnel_view);
        return Driver.next();
    }

    /** Opens the component's page and waits for it to show the text. */
    private static Activity open(String page, String shown) {
        AppFactory.instance().goPage(Driver.app(), BUSINESS + page);
        Activity a = Driver.next();
        Crm.waitForText(a, shown);
        return a;
    }

    @Test
    public void theHomeListsTheBusinessesWithTheirCounts() {
        long me = Crm.login("biz-home-list");
        BusinessRoutes.add(me, "Home List Test Deal", 0, "Home List Customer", 5);
        Activity home = open("mainPage", "Home List Test Deal");
        Crm.waitForText(home, "赢单");
    }

    /** A finger drags the list up by its height, holds and lets go (no fling). */
    public static void dragUp(View list) {
        drag(list);
        Driver.idle();
    }

    /** The drag of dragUp, with what it starts left to run. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() - 5f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from - i * (from - 5f) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 5f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, 5f, 0));
    }

    /**
     * On the person's own tab 我的: 全部 lists the company's businesses, those of earlier tests
     * after this test's, and as a page lands the list scrolls on to its end, past the deal sought.
     */
    @Test
    public void theHomePagesToTheLastBusiness() {
        long me = Crm.login("biz-home-pages");
        for (int i = 1; i <= 22; i++) {
            BusinessRoutes.add(me, "Paged Test Deal " + i, 0, "Paged Customer", 1);
        }
        Activity home = open("mainPage", "22\n我的");
        Driver.tap(home, "22\n我的");
        final RecyclerView list = tabList(home, 1);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.find(list, "Paged Test Deal 22") != null;
            }
        });
        // 15 a page: the person drags on to the end of the list
        for (int i = 0; i < 60 && Driver.find(list, "Paged Test Deal 1") == null; i++) {
            dragUp(list);
            Driver.waitForWorkers();
        }
        Assert.assertNotNull(Driver.find(list, "Paged Test Deal 1"));
    }

    @Test
    public void theFilterKeepsTheChosenSalesStage() {
        long me = Crm.login("biz-home-filter");
        BusinessRoutes.add(me, "Filter Talks Test Deal", 0, "Filter Customer", 4);
        BusinessRoutes.add(me, "Filter First Test Deal", 0, "Filter Customer", 1);
        final Activity home = open("mainPage", "Filter First Test Deal");
        Crm.click(home, R.id.llyt_bus_filter);
        Activity filter = Driver.next();
        Crm.waitForText(filter, "所有人");
        // the stages stand below the owners
        scrollTo(filter, "商务谈判");
        Driver.tap(filter, "商务谈判");
        Crm.click(filter, R.id.iv_ensure);
        // the first tab's list (the pager keeps the next tab's list, which the filter leaves alone)
        final View all = home.findViewById(R.id.rv_bus_data);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.find(all, "Filter Talks Test Deal") != null && Driver.find(all, "Filter First Test Deal") == null;
            }
        });
    }

    @Test
    public void theFunnelCountsAnalysesAndListsTheOwnBusinessesOfThisMonth() {
        long me = Crm.login("biz-home-funnel");
        BusinessRoutes.add(me, "Funnel One Test Deal", 0, "Funnel Customer", 2);
        BusinessRoutes.add(me, "Funnel Two Test Deal", 0, "Funnel Customer", 2);
        Activity funnel = funnel("Funnel Two Test Deal");
        Crm.waitForText(funnel, "的销售漏斗");
        Crm.waitForText(funnel, "2个");
        // all in the second stage: a diamond
        Crm.click(funnel, R.id.btn_diagnose);
        Crm.waitForText(Driver.next(), "菱形漏斗");
        Crm.click(funnel, R.id.btn_phase);
        Crm.waitForText(Driver.next(), "Funnel Two Test Deal");
    }

    @Test
    public void theFunnelFilterShowsTheFunnelOfTheColleagueChosen() {
        long colleague = Crm.member("biz-funnel-peer");
        String peer = OrgRoutes.people().get(colleague).getString("SPersonName");
        long me = Crm.login("biz-funnel-lead");
        BusinessRoutes.add(me, "Lead Funnel Test Deal", 0, "Lead Customer", 1);
        Activity funnel = funnel("Lead Funnel Test Deal");
        Crm.waitForText(funnel, "的销售漏斗");
        Crm.click(funnel, R.id.tv_right_btn);
        Intent asked = shadowOf(funnel).getNextStartedActivityForResult().intent;
        Activity filter = Driver.next();
        Crm.waitForText(filter, "查看范围");
        scrollTo(filter, peer);
        Driver.tap(filter, peer);
        Crm.click(filter, R.id.iv_ensure);
        shadowOf(funnel).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Crm.waitForText(funnel, peer + "的销售漏斗");
    }

    /** A funnel the server fails to give is reported, and its loading view goes away. */
    @Test
    public void aFailedFunnelReportsTheErrorAndClosesItsLoadingView() throws Exception {
        long me = Crm.login("biz-funnel-fail");
        BusinessRoutes.add(me, "Failed Funnel Test Deal", 0, "Failed Customer", 1);
        Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        List<Object> routes = (List<Object>) field.get(StubServer.get());
        StubServer.get().route("POST", "/crm/api/bussAnalyse/getBussFunnel", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.error(503, "FUNNEL/DOWN", "funnel service down");
            }
        });
        Object failing = routes.remove(routes.size() - 1);
        routes.add(0, failing);
        try {
            final Activity funnel = funnel("Failed Funnel Test Deal");
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return funnel.getString(R.string.hopper_toast_hopper_error).equals(ShadowToast.getTextOfLatestToast());
                }
            });
            Driver.idle();
            Assert.assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            routes.remove(failing);
        }
    }

    /** A stage's list that the user leaves while its last page loads closes without a crash. */
    @Test
    public void leavingAStageListWhileItsLastPageLoadsClosesItWithoutACrash() throws Exception {
        long me = Crm.login("biz-hopper-leave");
        long last = 0;
        for (int i = 1; i <= 15; i++) {
            last = BusinessRoutes.add(me, "Lost Stage Test Deal " + i, 0, "Lost Customer", 6);
        }
        // the stage lists all lost businesses, an earlier run's too, 15 a page
        int lost = 0;
        for (long id = 1; id <= last; id++) {
            lost += BusinessRoutes.get(id) != null && BusinessRoutes.get(id).getIntValue("lSalesStage") == 6 ? 1 : 0;
        }
        Activity funnel = funnel("Lost Stage Test Deal 15");
        Crm.waitForText(funnel, "的销售漏斗");
        Crm.click(funnel, R.id.btn_phase);
        Activity stages = Driver.next();
        Driver.tap(stages, "06 输单");
        final RecyclerView list = tabList(stages, 5);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.find(list, "Lost Stage Test Deal 15") != null;
            }
        });
        Driver.waitForWorkers();
        // the person drags on through the pages that hold businesses
        for (int page = 2; page <= (lost + 14) / 15; page++) {
            dragUntilItLoads(list);
            Driver.waitForWorkers();
        }
        // then on to the page after the last, and goes back before it is shown
        dragUntilItLoads(list);
        stages.findViewById(R.id.iv_back).performClick();
        // the empty page comes in, and is handed over once the screen is gone
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NDApp.threadPool;
        for (long end = System.currentTimeMillis() + 30000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Driver.closeAll();
    }

    /** The list on the screen's tab of that number. */
    private static RecyclerView tabList(Activity screen, int number) {
        RecyclerView tab = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("currentTab") == number) {
                tab = (RecyclerView) f.getView().findViewById(R.id.rv_bus_data);
            }
        }
        return tab;
    }

    /** Drags the list up until it asks for its next page, and leaves what that load hands back unrun. */
    private static void dragUntilItLoads(View list) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NDApp.threadPool;
        long asked = pool.getTaskCount();
        for (int i = 0; i < 20 && pool.getTaskCount() == asked; i++) {
            Driver.idle();
            drag(list);
        }
        Assert.assertNotEquals(asked, pool.getTaskCount());
    }

    /** A long press on a row opens its operations; letting go opens no business. */
    @Test
    public void aLongPressOnARowOpensItsOperationsAndNotTheBusiness() {
        long me = Crm.login("biz-home-press");
        BusinessRoutes.add(me, "Press Test Deal", 0, "Press Customer", 1);
        Activity home = open("mainPage", "Press Test Deal");
        View row = Driver.withText(home, "Press Test Deal");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow operations = shadowOf(Driver.app()).getLatestPopupWindow();
                return operations instanceof BusinessOperationPop && operations.isShowing();
            }
        });
        for (Intent started = shadowOf(Driver.app()).getNextStartedActivity(); started != null;
                started = shadowOf(Driver.app()).getNextStartedActivity()) {
            Assert.assertNotEquals(BusinessDetailActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theBusinessesOfOneCustomerAreListed() {
        long me = Crm.login("biz-for-customer");
        BusinessRoutes.add(me, "Customer Own Test Deal", 7001, "Listed Customer", 1);
        BusinessRoutes.add(me, "Other Customer Test Deal", 7002, "Other Customer", 1);
        Activity list = open("BUSByCustomer?customerID=7001&customerName=Listed", "Customer Own Test Deal");
        Assert.assertFalse(Driver.text(list).contains("Other Customer Test Deal"));
    }
}
