/*
 * Drives the contract component the way the program does: its pages are opened by cmp addresses
 * and then tapped and typed into. Each test signs in and seeds customers, businesses and contracts
 * through ContractTests, the stub routes and the program's own clients. It then checks either what
 * a screen shows or what the server stored, read back through ContractGetBz or ContractPostBz.
 * Lists, states and downloads arrive from a worker pool. Conditions are therefore polled with
 * Driver.waitUntil, and every test ends by waiting for the workers. Popups, dialogs, started
 * intents and screen results are reached through Robolectric shadows, and a picker's result is
 * handed back to its opener with ContractTests.returnResult.
 */
package com.nd.cloudoffice.contractmanagement;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.org.OrgSession;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailInfoActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractFileActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractFilterActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractHomeActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractProActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractSearchActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractSelectActivity;
import com.nd.cloudoffice.contractmanagement.activity.RelateContractActivity;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ContractFileReq;
import com.nd.cloudoffice.contractmanagement.service.FileDownLoadService;
import com.nd.cloudoffice.crm.Crm;
import com.nd.cloudoffice.selectlist.activity.DetailOpRecordActivity;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ContractRoutes;
import stubserver.CrmRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contract jobs, each started as the program starts it: the component's pages, then what a
 * person taps and types.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    /**
     * Page names and their query parameters are appended to this prefix to build the addresses
     * passed to goPage.
     */
    private static final String CMP = "cmp://com.nd.cloudoffice.contractmanagement/";

    /** The home's lists (a tab each) load on the pool and come back to the screen after the test's own steps. */
    @After
    public void letTheListsArrive() {
        // Without this wait, a list load left over from one test could reach the screens during
        // the next test.
        Driver.waitForWorkers();
    }

    /** The contract home page, with the contract types its service fetched. */
    private static Activity home() throws Exception {
        AppFactory.instance().goPage(Driver.app(), CMP + "mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof ContractHomeActivity);
        // The home starts services that fetch the contract types; they run only when the test runs
        // them.
        ContractTests.runServices();
        // An empty stored value, the default here, means the contract types have not been saved
        // yet; any non-empty value ends the wait.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtil.getString(Driver.app(), "KEY_EXTRA_DATA", "").length() > 0;
            }
        });
        return home;
    }

    /** The contract's card, opened as other screens open it. */
    private static Activity card(long id, String title) {
        AppFactory.instance().goPage(Driver.app(), CMP + "detailPage?contractId=" + id);
        Activity card = Driver.next();
        assertTrue(card instanceof ContractDetailActivity);
        // The card loads in the background; its title appearing means the contract's data has
        // arrived.
        ContractTests.waitForText(card, title);
        return card;
    }

    /** The list of the home page's first tab (all contracts). */
    private static View allTab(Activity home) {
        // Each home tab is a fragment told its place by the "currentTab" argument; fragments
        // without arguments are skipped, and tab 0 holds all contracts.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("currentTab") == 0) {
                return f.getView();
            }
        }
        // The error is raised when no fragment has currentTab 0, for example before the tabs are
        // attached.
        throw new AssertionError("no first tab");
    }

    private static ContractDetailInfoContent stored(long id) throws Exception {
        // Reads the server's copy of the contract through the program's client, independently of
        // any screen, so the tests can see what was really saved.
        return ContractGetBz.getContractDetailInfo(id).getData();
    }

    private static View popup() {
        // This is the popup shown last anywhere in the application, such as a row menu, the sort
        // choices, a state list or a delete confirmation.
        PopupWindow pop = shadowOf(Driver.app()).getLatestPopupWindow();
        return pop.getContentView();
    }

    private static void waitForToast(final String text) {
        // Toasts come after a background answer, so the latest toast text is polled until it
        // matches.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void homeListsTheContractsAndFollowsOneFromItsRowMenu() throws Exception {
        ContractTests.login();
        // Pickable type 1 with no parent gives the id of a seeded customer; contracts are made for
        // it by name and id.
        long customer = ContractTests.pickable(1, "星河贸易", 0, null);
        final long id = ContractTests.contract("星河年度供货合同", customer, "星河贸易", "12000");
        Activity home = home();
        ContractTests.waitForText(home, "星河年度供货合同");
        // The amount "12000" is shown with a thousands separator and two decimals, as "12,000.00".
        assertTrue(Driver.text(home).contains("12,000.00"));
        // The followed count is read before following, so the tab label can be checked for exactly
        // one more.
        final int followed = ContractBz.getContractTypeCount().getFollow();

        // A long press on the row opens its menu as a popup.
        ContractTests.row(home, "星河年度供货合同").performLongClick();
        ContractTests.tap(popup(), "关注");
        // Following is sent in the background, so the stored follow flag is polled until it reads
        // 1.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored(id).getIsFollow() == 1;
            }
        });
        // The tab label shows its count on the line above the label; for example, 3 followed
        // before gives "4\n我关注的".
        ContractTests.waitForText(home, (followed + 1) + "\n我关注的");
    }

    @Test
    public void theViewButtonsTappedBeforeTheListArrivesLeaveTheHomeWorking() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "青石建材", 0, null);
        ContractTests.contract("青石砂浆合同", customer, "青石建材", "800");
        // the server answers only once both buttons are tapped: the list has not arrived yet
        final ProxySelector net = ProxySelector.getDefault();
        // The latch opens once both view buttons have been tapped, and only then may requests go
        // out.
        final CountDownLatch tapped = new CountDownLatch(1);
        // Each HTTP connection asks the default ProxySelector for a proxy, so blocking here holds
        // back every request until both taps are done.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    // The wait lasts at most 10 seconds, so a failing test cannot hang the pool
                    // for ever.
                    tapped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // After the wait, proxy choice goes back to the selector the test started with.
                return net.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            AppFactory.instance().goPage(Driver.app(), CMP + "mainPage");
            Activity home = Driver.next();
            // Both layouts are switched while the list is still empty, which is the state under
            // test.
            allTab(home).findViewById(R.id.iv_list_view).performClick();
            allTab(home).findViewById(R.id.iv_card_view).performClick();
            // The requests are released only now, so the list's answer reaches a home whose view
            // has already been switched twice.
            tapped.countDown();
            ContractTests.waitForText(home, "青石砂浆合同");
        } finally {
            // The latch is opened again in finally, in case an earlier step threw, so blocked
            // requests end at once. The kept selector is then restored so later tests connect
            // normally.
            tapped.countDown();
            ProxySelector.setDefault(net);
        }
    }

    /** The row of the list that shows the title (its place among the rows laid out), or -1. */
    private static int place(RecyclerView list, String title) {
        // Only the rows laid out are counted, so the place is an index among visible children and
        // not a position in the data.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ContractTests.find(list.getChildAt(i), title) != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sortingByTheEndDateListsTheSoonerEndFirst() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "云帆航运", 0, null);
        // The two contracts end one day apart, and the later-ending one is made second, so it is
        // newest.
        ContractTests.contract("云帆先到期合同", customer, "云帆航运", "10", "2001-01-01");
        ContractTests.contract("云帆后到期合同", customer, "云帆航运", "10", "2001-01-02");
        Activity home = home();
        final RecyclerView list = (RecyclerView) allTab(home).findViewById(R.id.rv_contract_data);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // newest first until sorted
                return place(list, "云帆后到期合同") >= 0 && place(list, "云帆后到期合同") < place(list, "云帆先到期合同");
            }
        });

        // The sort control opens a popup of sort keys.
        allTab(home).findViewById(R.id.llyt_contract_sort).performClick();
        ContractTests.tap(popup(), "合同结束日期");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After sorting by end date, the earlier-ending contract must come before the
                // later one.
                return place(list, "云帆先到期合同") >= 0 && place(list, "云帆先到期合同") < place(list, "云帆后到期合同");
            }
        });
    }

    @Test
    public void theFilterShowsOnlyContractsInTheChosenState() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "海岸物流", 0, null);
        // The id is kept so this contract alone can be moved to another state.
        long done = ContractTests.contract("海岸已完成合同", customer, "海岸物流", "100");
        ContractTests.contract("海岸执行中合同", customer, "海岸物流", "100");
        // The state is changed through the client before the home opens, so the list already
        // carries both states. Here 2 is the completed state's id, matched by the card test that
        // waits for status id 2.
        ContractPostBz.updateContractState(done, 2, "已完成");
        Activity home = home();
        ContractTests.waitForText(home, "海岸执行中合同");

        Activity filter = filter(home, "已完成");
        // Tapping the state selects it in the filter grid; iv_ensure applies the filter and closes
        // the filter screen.
        ContractTests.tap(filter, "已完成");
        filter.findViewById(R.id.iv_ensure).performClick();
        final View all = allTab(home);
        // The filtered list arrives in the background, so the wait lasts until the running
        // contract has gone, and only then is the completed one checked.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContractTests.find(all, "海岸执行中合同") == null;
            }
        });
        assertTrue(ContractTests.find(all, "海岸已完成合同") != null);
    }

    /** The home page's filter, scrolled to the text. */
    private static Activity filter(Activity home, String text) {
        // The filter screen is opened by tapping its shown text, as a person would.
        ContractTests.tap(home, "筛选");
        Activity filter = Driver.next();
        assertTrue(filter instanceof ContractFilterActivity);
        // "所有人" appearing means the filter's sections have been built.
        ContractTests.waitForText(filter, "所有人");
        AbsListView grid = (AbsListView) filter.findViewById(R.id.cus_filter_grid);
        // The grid is scrolled 200 pixels at a time, up to 20 times (4000 pixels in all), until
        // the text is laid out. Rows off screen are not views yet, so find cannot see them.
        for (int i = 0; i < 20 && ContractTests.find(grid, text) == null; i++) {
            grid.scrollListBy(200);
            Driver.idle();
        }
        return filter;
    }

    @Test
    public void aFilterWithTheLowestAmountAboveTheHighestIsRefused() throws Exception {
        ContractTests.login();
        Activity filter = filter(home(), "合同金额");
        List<EditText> amounts = new ArrayList<EditText>();
        // Only the boxes on screen are taken; the first two shown are read as the lowest and the
        // highest amount.
        for (View v : Driver.views(filter, EditText.class)) {
            if (v.isShown()) {
                amounts.add((EditText) v);
            }
        }
        // A lowest amount of 5000 above a highest of 100 must be refused.
        amounts.get(0).setText("5000");
        amounts.get(1).setText("100");
        filter.findViewById(R.id.iv_ensure).performClick();
        assertEquals("最低合同金额必须<=最高合同金额", ShadowToast.getTextOfLatestToast());
        // The filter stays open, so nothing is applied.
        assertFalse(filter.isFinishing());
    }

    @Test
    public void searchFindsAContractByNameAndKeepsTheWord() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "松果食品", 0, null);
        ContractTests.contract("松果冷链合同", customer, "松果食品", "300");
        Activity home = home();
        home.findViewById(R.id.iv_search).performClick();
        Activity search = Driver.next();
        assertTrue(search instanceof ContractSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("松果冷链");
        ContractTests.waitForText(search, "松果冷链合同");
        // Going back is what records the word in the search history.
        search.findViewById(R.id.iv_back).performClick();

        home.findViewById(R.id.iv_search).performClick();
        Activity again = Driver.next();
        // When the search opens again, the history section shows the word kept from the first
        // search.
        assertTrue(again.findViewById(R.id.lly_history).getVisibility() == View.VISIBLE);
        assertTrue(Driver.text(again).contains("松果冷链"));
    }

    @Test
    public void aNewContractKeepsItsCustomerBusinessAndProducts() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "远山科技", 0, null);
        // One business belongs to this customer and another to a different customer; the business
        // picker must offer only the first.
        ContractTests.pickable(3, "远山机房改造", customer, "远山科技");
        ContractTests.pickable(3, "别家商机", ContractTests.pickable(1, "别家", 0, null), "别家");
        // Adds a product to the stub server's catalogue so the product picker can offer it.
        ContractRoutes.addProduct(2001, "远山服务器", 5000, 12);
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Activity add = Driver.next();
        assertTrue(add instanceof ContractAddActivity);
        ((EditText) add.findViewById(R.id.etContractName)).setText("远山机房合同");
        ((EditText) add.findViewById(R.id.etContractMoney)).setText("5000");

        // Customers are picked on the shared SelectListActivity. The chosen row sets that screen's
        // result, and returnResult passes a parcel copy of it to the add screen.
        add.findViewById(R.id.btnSelCustomer).performClick();
        Activity picker = Driver.next();
        assertTrue(picker instanceof SelectListActivity);
        // the CRM's customers are offered too
        ContractTests.search(picker, "远山");
        ContractTests.waitForText(picker, "远山科技");
        ContractTests.row(picker, "远山科技").performClick();
        ContractTests.returnResult(add, picker);

        // Tapped after a customer has been chosen; the business list offers only that customer's
        // businesses.
        add.findViewById(R.id.btnSelBusiness).performClick();
        Activity businesses = Driver.next();
        ContractTests.waitForText(businesses, "远山机房改造");
        assertFalse(Driver.text(businesses).contains("别家商机"));
        ContractTests.row(businesses, "远山机房改造").performClick();
        ContractTests.returnResult(add, businesses);

        // A tapped product row is only selected; tvComfirm confirms the selection and sets the
        // result handed back to the add screen.
        add.findViewById(R.id.btnAddProduct).performClick();
        Activity products = Driver.next();
        assertTrue(products instanceof ContractProActivity);
        ContractTests.waitForText(products, "远山服务器");
        ContractTests.row(products, "远山服务器").performClick();
        products.findViewById(R.id.tvComfirm).performClick();
        ContractTests.returnResult(add, products);
        ContractTests.waitForText(add, "远山服务器");

        // Saving sends in the background, so the stub server is polled until a contract with the
        // title exists.
        add.findViewById(R.id.tvSave).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContractRoutes.byTitle("远山机房合同") != null;
            }
        });
        JSONObject saved = ContractRoutes.byTitle("远山机房合同");
        assertEquals("远山科技", saved.getString("scustomerName"));
        assertEquals("远山机房改造", saved.getString("sbussName"));
        // The amount typed as "5000" is stored with two decimals, as "5000.00".
        assertEquals("5000.00", saved.getString("dcontrSum"));
        assertEquals("远山服务器", saved.getJSONArray("proList").getJSONObject(0).getString("sproName"));
    }

    @Test
    public void aCustomerMadeInTheCrmIsOfferedByTheCustomerPicker() throws Exception {
        // The person id of the signed-in member owns the company made in the CRM.
        long me = ContractTests.login();
        // The company exists only in the CRM and not among the contract component's seeded
        // customers.
        CrmRoutes.addCompany(me, "只在CRM的茶庄");
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Activity add = Driver.next();
        add.findViewById(R.id.btnSelCustomer).performClick();
        Activity picker = Driver.next();
        ContractTests.search(picker, "只在CRM");
        ContractTests.waitForText(picker, "只在CRM的茶庄");
        ContractTests.row(picker, "只在CRM的茶庄").performClick();
        ContractTests.returnResult(add, picker);
        // The picked name shown on the add screen confirms the hand-back.
        ContractTests.waitForText(add, "只在CRM的茶庄");
    }

    @Test
    public void aContractWithoutACustomerIsNotSent() throws Exception {
        ContractTests.login();
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Activity add = Driver.next();
        ((EditText) add.findViewById(R.id.etContractName)).setText("无客户合同");
        // The contract has a name but no customer, so saving must stay on the screen.
        add.findViewById(R.id.tvSave).performClick();
        Driver.idle();
        assertFalse(add.isFinishing());
        // The short pause gives any request a chance to reach the stub server before its absence
        // is checked.
        Thread.sleep(300);
        assertNull(ContractRoutes.byTitle("无客户合同"));
    }

    @Test
    public void theFullInfoShowsTheContractAndItsEditIsSaved() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "青禾农业", 0, null);
        final long id = ContractTests.contract("青禾种子合同", customer, "青禾农业", "800");
        home();
        Activity card = card(id, "青禾种子合同");
        // The card's "详细资料" entry opens the full-information screen.
        ContractTests.tap(card, "详细资料");
        Activity info = Driver.next();
        assertTrue(info instanceof ContractDetailInfoActivity);
        // the basic-info grid, also when the answer comes before the screen's first layout
        ContractTests.waitForText(info, "青禾农业");
        assertTrue(Driver.text(info).contains("HT"));

        // The basic-info edit opens the add screen filled with the stored contract.
        info.findViewById(R.id.iv_basic_info_edit).performClick();
        Activity edit = Driver.next();
        assertTrue(edit instanceof ContractAddActivity);
        EditText name = (EditText) edit.findViewById(R.id.etContractName);
        assertEquals("青禾种子合同", name.getText().toString());
        name.setText("青禾种子合同（续签）");
        edit.findViewById(R.id.tvSave).performClick();
        // The edited title is saved in the background, so the stored title is polled.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "青禾种子合同（续签）".equals(stored(id).getScontrTitle());
            }
        });
    }

    @Test
    public void theFullInfosCustomerOpensTheOwnCrmCustomer() throws Exception {
        long me = ContractTests.login();
        // The customer here is the member's own CRM company, not a seeded one.
        long customer = CrmRoutes.addCompany(me, "自家CRM茶庄");
        long id = ContractTests.contract("自家茶叶合同", customer, "自家CRM茶庄", "300");
        ContractTests.tap(card(id, "自家茶叶合同"), "详细资料");
        Activity info = Driver.next();
        ContractTests.waitForText(info, "自家CRM茶庄");
        // Tapping the customer on the full information opens the CRM's company screen, checked by
        // its class name.
        ContractTests.tap(info, "自家CRM茶庄");
        Activity crm = Driver.next();
        assertEquals("com.nd.cloudoffice.crm.view.CrmCusDetailCompanyActivity", crm.getClass().getName());
        ContractTests.waitForText(crm, "自家CRM茶庄");
    }

    @Test
    public void theCardFollowsChangesStateAndListsTheOperations() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "晨光印务", 0, null);
        final long id = ContractTests.contract("晨光印刷合同", customer, "晨光印务", "50");
        Activity card = card(id, "晨光印刷合同");
        assertTrue(Driver.text(card).contains("晨光印务"));

        // The follow toggle on the card sends at once; the stored flag is polled until it reads 1.
        card.findViewById(R.id.ctv_contract_is_focus).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored(id).getIsFollow() == 1;
            }
        });
        // A new contract starts in the running state.
        ContractTests.waitForText(card, "执行中");
        final View state = card.findViewById(R.id.layout_contract_state_choice);
        // Each poll that finds no popup, or a popup without "已完成", taps the state again. The wait
        // ends once the popup offers that state.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // until the card has the company's states, a tap only says it cannot open them
                if (shadowOf(Driver.app()).getLatestPopupWindow() == null || ContractTests.find(popup(), "已完成") == null) {
                    state.performClick();
                    return false;
                }
                return true;
            }
        });
        // Picking "已完成" from the popup sends the change.
        ContractTests.find(popup(), "已完成").performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Here 2 is the id of the completed state, as set in the filter test.
                return stored(id).getLcontrStatusId() == 2;
            }
        });

        ContractTests.tap(card, "操作记录");
        Activity records = Driver.next();
        assertTrue(records instanceof DetailOpRecordActivity);
        // The operation log lists both the state change and the creation, which shows every step
        // was recorded.
        ContractTests.waitForText(records, "将合同状态改为：已完成");
        assertTrue(Driver.text(records).contains("新建了合同：晨光印刷合同"));
    }

    @Test
    public void aChangedStateStaysOnTheCardWhenItsTitleIsShownAgain() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "朝露乳业", 0, null);
        final long id = ContractTests.contract("朝露奶源合同", customer, "朝露乳业", "40");
        final Activity card = card(id, "朝露奶源合同");
        ContractTests.waitForText(card, "执行中");
        final View state = card.findViewById(R.id.layout_contract_state_choice);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Taps are repeated until the popup offers "已完成", for the reason given in the test
                // above.
                if (shadowOf(Driver.app()).getLatestPopupWindow() == null || ContractTests.find(popup(), "已完成") == null) {
                    state.performClick();
                    return false;
                }
                return true;
            }
        });
        ContractTests.find(popup(), "已完成").performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card's own state label must change to the picked state before it is bound
                // again.
                return "已完成".equals(((TextView) card.findViewById(R.id.tv_contract_state_choice)).getText().toString());
            }
        });

        // the title card scrolled away and back is bound again
        ((RecyclerView) card.findViewById(R.id.rv_contract_detail)).getAdapter().notifyItemChanged(0);
        Driver.idle();
        assertEquals("已完成", ((TextView) card.findViewById(R.id.tv_contract_state_choice)).getText().toString());
    }

    @Test
    public void theBusinessInfoEditOpensOnTheLastPageWithTheFinishButton() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "石榴家纺", 0, null);
        long id = ContractTests.contract("石榴床品合同", customer, "石榴家纺", "30");
        home();
        ContractTests.tap(card(id, "石榴床品合同"), "详细资料");
        Activity info = Driver.next();
        ContractTests.waitForText(info, "石榴家纺");
        // The business-info edit opens the same add screen as a new contract does.
        info.findViewById(R.id.iv_business_info_edit).performClick();
        Activity edit = Driver.next();
        assertTrue(edit instanceof ContractAddActivity);
        // The confirm button reads "完成", which shows the screen opened on its last page.
        assertEquals("完成", ((TextView) edit.findViewById(R.id.btnComfirm)).getText().toString());
    }

    @Test
    public void theFullInfoWithoutANoteOpensWhenItsAnswerComesBeforeTheFirstLayout() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "松果文具", 0, null);
        long id = ContractTests.contract("松果文具合同", customer, "松果文具", "12");
        home();
        ContractTests.tap(card(id, "松果文具合同"), "详细资料");
        Driver.idle();
        // The full-information screen is not started by the system here; its intent is taken and
        // the screen is built by hand.
        Intent opened = shadowOf(Driver.app()).getNextStartedActivity();
        // Only onCreate runs first, so its fetch can start.
        ActivityController<ContractDetailInfoActivity> info = Robolectric.buildActivity(ContractDetailInfoActivity.class, opened).create();
        // Waiting for the workers lets the fetched contract arrive before the screen's first
        // layout.
        Driver.waitForWorkers();
        // The rest of the lifecycle and the first layout come only after the answer has arrived.
        info.start().postCreate(null).resume().visible();
        Driver.idle();
        // A contract made without a note shows no note box.
        assertEquals(View.GONE, info.get().findViewById(R.id.etv_contract_note).getVisibility());
        assertTrue(Driver.text(info.get()).contains("松果文具"));
    }

    @Test
    public void theCardHandsTheContractToAColleague() throws Exception {
        // The colleague is read from OrgSession before signing in; the organisation sync after
        // sign-in then brings the colleague into the people picker.
        final JSONObject colleague = OrgSession.member("org-bob");
        ContractTests.login();
        OrgSession.sync();
        long customer = ContractTests.pickable(1, "金穗粮油", 0, null);
        final long id = ContractTests.contract("金穗仓储合同", customer, "金穗粮油", "70");
        Activity card = card(id, "金穗仓储合同");
        // The card's right-hand button opens a popup of actions, which includes transferring the
        // contract.
        card.findViewById(R.id.tv_right_btn).performClick();
        ContractTests.tap(popup(), "转移给他人");
        Activity picker = Driver.next();
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), "org-bob");
        // The chosen colleague is handed back to the card, which asks for confirmation in a
        // dialog.
        ContractTests.returnResult(card, picker);
        ContractTests.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The transfer is sent in the background; the stored owner is polled until it equals the
        // colleague's PersonId.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored(id).getLcontrOwner() == colleague.getLongValue("PersonId");
            }
        });
    }

    @Test
    public void attachmentsAreListedAndOneIsDeleted() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "蓝湾酒店", 0, null);
        final long id = ContractTests.contract("蓝湾布草合同", customer, "蓝湾酒店", "90");
        // The attachment is added to the contract through the client before the list is opened, so
        // it is listed at once.
        ContractFileReq file = new ContractFileReq();
        file.setSname("报价单.pdf");
        file.setSext(".pdf");
        file.setStype("file");
        file.setSsize("12k");
        file.setSpath("/cloudoffice/报价单.pdf");
        ArrayList<ContractFileReq> files = new ArrayList<ContractFileReq>();
        files.add(file);
        ContractPostBz.addContractFile(files, String.valueOf(id));

        // The attachment list binds the download service, so the binder must be registered before
        // the list opens.
        bindDownloads();
        Activity card = card(id, "蓝湾布草合同");
        ContractTests.tap(card, "附件");
        Activity list = Driver.next();
        assertTrue(list instanceof ContractFileActivity);
        ContractTests.waitForText(list, "报价单.pdf");
        String added = ((TextView) ContractTests.row(list, "报价单.pdf").findViewById(R.id.tv_Date)).getText().toString();
        // The added date column shows a four-digit year, then two-digit month and day, a space,
        // and two-digit hours and minutes.
        assertTrue(added, added.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // A small local file serves as the scanned document handed back by the system's file
        // picker.
        File scan = new File(Driver.app().getFilesDir(), "合同扫描件.pdf");
        FileOutputStream out = new FileOutputStream(scan);
        out.write("%PDF-1.4 contract".getBytes("UTF-8"));
        out.close();
        // Storage permissions are granted up front so uploading asks for none.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        list.findViewById(R.id.tv_upload).performClick();
        // not on Wi-Fi: the mobile-data question comes first
        ContractTests.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // "文档上传" asks for a document through a content-picker intent, answered below.
        ContractTests.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文档上传");
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is the local file's address, given back as a successful result.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        ContractTests.waitForText(list, "合同扫描件.pdf");
        // The server then holds two attachments: the one added directly and the one uploaded.
        assertEquals(2, ContractPostBz.getContractAttachs(String.valueOf(id), 1, 10).getTotalRecord());

        // Each row's delete button asks for confirmation in a popup.
        ContractTests.row(list, "报价单.pdf").findViewById(R.id.view_delete).performClick();
        ContractTests.tap(popup(), "确定");
        Driver.waitUntil(new Callable<Boolean>() {
            // The delete is sent in the background, so the total is polled until it falls from 2
            // to 1.
            @Override
            public Boolean call() throws Exception {
                return ContractPostBz.getContractAttachs(String.valueOf(id), 1, 10).getTotalRecord() == 1;
            }
        });
    }

    /** The system binds the download service the attachment list asks for. */
    private static void bindDownloads() {
        // A real service instance is created, and its binder is handed to whoever binds that
        // component name.
        FileDownLoadService downloads = Robolectric.buildService(FileDownLoadService.class).create().get();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Driver.app(), FileDownLoadService.class), downloads.onBind(null));
    }

    /** The file's name holds a space, "&" and "+", which its download address carries as they are. */
    @Test
    public void anUploadedAttachmentIsDownloadedAndOpened() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "白杨物流", 0, null);
        final long id = ContractTests.contract("白杨运输合同", customer, "白杨物流", "60");
        Activity card = card(id, "白杨运输合同");
        // These bytes are written to the file and compared with the downloaded copy.
        final byte[] content = "%PDF-1.4 trip".getBytes("UTF-8");
        File trip = new File(Driver.app().getFilesDir(), "行程单 W3&条款+附录.pdf");
        Files.write(trip.toPath(), content);
        ContractFileReq file = new ContractFileReq();
        file.setSname("行程单 W3&条款+附录.pdf");
        file.setSext(".pdf");
        file.setStype("file");
        // The file is uploaded through the CRM's upload, and the path it returns becomes the
        // attachment's stored path.
        file.setSpath(Crm.upload(card, trip));
        ArrayList<ContractFileReq> files = new ArrayList<ContractFileReq>();
        files.add(file);
        ContractPostBz.addContractFile(files, String.valueOf(id));

        bindDownloads();
        ContractTests.tap(card, "附件");
        Activity list = Driver.next();
        ContractTests.waitForText(list, "行程单 W3&条款+附录.pdf");
        ContractTests.row(list, "行程单 W3&条款+附录.pdf").findViewById(R.id.iv_down).performClick();
        // The download is expected under the service's base path, then the UC org id and user id
        // joined by "_". Under that come the contract id and the attachment id, joined the same
        // way. The file keeps its name, including the space, "&" and "+".
        final File saved = new File(FileDownLoadService.filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid()
                + "/" + id + "_" + ContractPostBz.getContractAttachs(String.valueOf(id), 1, 10).getContractFiles().get(0).getAttachId(), "行程单 W3&条款+附录.pdf");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll runs the frame's download services, because the download happens only
                // when they are run.
                Driver.runServices("com.nd.smartcan.frame.downservice");
                return saved.exists() && Arrays.equals(content, Files.readAllBytes(saved.toPath()));
            }
        });
        // The download's own completion handling must finish before the file can be opened.
        Driver.waitForWorkers();
        // With the file already saved, tapping the same download button opens it with a view
        // intent rather than downloading again.
        ContractTests.row(list, "行程单 W3&条款+附录.pdf").findViewById(R.id.iv_down).performClick();
        Intent opened = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(saved), opened.getData());
    }

    @Test
    public void aCustomersContractsAreListedWithTheRunningCount() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "北辰医疗", 0, null);
        ContractTests.contract("北辰设备合同", customer, "北辰医疗", "10");
        long ended = ContractTests.contract("北辰耗材合同", customer, "北辰医疗", "10");
        // The second contract is put into state 3 ("意外终止"), so only the first stays running.
        ContractPostBz.updateContractState(ended, 3, "意外终止");
        // The related-contracts page takes the customer's id and name in its address, as a
        // customer screen would pass them.
        AppFactory.instance().goPage(Driver.app(), CMP + "connectPage?customerId=" + customer + "&customerName=北辰医疗");
        Activity related = Driver.next();
        assertTrue(related instanceof RelateContractActivity);
        ContractTests.waitForText(related, "北辰耗材合同");
        assertTrue(Driver.text(related).contains("北辰设备合同"));
        // One of the two contracts is running, so the counts read 1 running and 2 in total.
        assertEquals("1条", ((android.widget.TextView) related.findViewById(R.id.tv_run_count)).getText().toString());
        assertEquals("2条", ((android.widget.TextView) related.findViewById(R.id.tv_total_count)).getText().toString());
    }

    @Test
    public void aPickedContractIsHandedBack() throws Exception {
        ContractTests.login();
        long customer = ContractTests.pickable(1, "白鹭教育", 0, null);
        long id = ContractTests.contract("白鹭课程合同", customer, "白鹭教育", "10");
        AppFactory.instance().goPage(Driver.app(), CMP + "selectPage");
        Activity select = Driver.next();
        assertTrue(select instanceof ContractSelectActivity);
        ((EditText) select.findViewById(R.id.etCusName)).setText("白鹭课程");
        ContractTests.waitForText(select, "白鹭课程合同");
        // Tapping a row picks it, sets the result and closes the screen.
        ContractTests.row(select, "白鹭课程合同").performClick();
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        // The result carries the contract's id as "contrId" and its title as "contrName"; 0 is the
        // default if the id is missing.
        assertEquals(id, result.getLongExtra("contrId", 0));
        assertEquals("白鹭课程合同", result.getStringExtra("contrName"));
    }

    @Test
    public void signingInFetchesThePersonAndStartsTheOrganisationSync() throws Exception {
        long person = ContractTests.login();
        assertTrue(person > 0);
        boolean syncStarted = false;
        // Drains the started-service queue, noting whether any started service is the organisation
        // SyncService.
        for (Intent i = shadowOf(Driver.app()).getNextStartedService(); i != null; i = shadowOf(Driver.app()).getNextStartedService()) {
            syncStarted |= SyncService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(syncStarted);
        // Signing out clears the stored person id to an empty string.
        AppFactory.instance().notifyLogout();
        assertEquals("", CloudPersonInfoBz.getPersonId());
    }

    @Test
    public void anUnknownContractsCardSaysSo() throws Exception {
        ContractTests.login();
        // The id 987654321 is not among the contracts made, so the card must report it missing.
        AppFactory.instance().goPage(Driver.app(), CMP + "detailPage?contractId=987654321");
        Driver.next();
        // The toast comes after the background answer, so it is waited for rather than read at
        // once.
        waitForToast("合同不存在");
    }
}
