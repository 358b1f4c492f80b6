package com.nd.cloudoffice.contractmanagement;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractHomeActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractProActivity;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.cloud.base.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import stubserver.ContractRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contract jobs, each started as the program starts it: the component's pages, then what a
 * person taps and types.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    private static final String CMP = "cmp://com.nd.cloudoffice.contractmanagement/";

    /** The contract home page, with the contract types its service fetched. */
    private static Activity home() throws Exception {
        AppFactory.instance().goPage(Driver.app(), CMP + "mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof ContractHomeActivity);
        ContractTests.runServices();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtil.getString(Driver.app(), "KEY_EXTRA_DATA", "").length() > 0;
            }
        });
        return home;
    }

    private static ContractDetailInfoContent stored(long id) throws Exception {
        return ContractGetBz.getContractDetailInfo(id).getData();
    }

    private static View popup() {
        PopupWindow pop = shadowOf(Driver.app()).getLatestPopupWindow();
        return pop.getContentView();
    }

    @Test
    public void homeListsTheContractsAndFollowsOneFromItsRowMenu() throws Exception {
        ContractTests.login("home");
        long customer = ContractTests.pickable(1, "星河贸易", 0, null);
        final long id = ContractTests.contract("星河年度供货合同", customer, "星河贸易", "12000");
        Activity home = home();
        ContractTests.waitForText(home, "星河年度供货合同");
        assertTrue(Driver.text(home).contains("12,000.00"));
        assertTrue(Driver.text(home).contains("1\n我的"));

        ContractTests.row(home, "星河年度供货合同").performLongClick();
        ContractTests.tap(popup(), "关注");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored(id).getIsFollow() == 1;
            }
        });
        ContractTests.waitForText(home, "1\n我关注的");
    }

    @Test
    public void aNewContractKeepsItsCustomerAndProducts() throws Exception {
        ContractTests.login("add");
        ContractTests.pickable(1, "远山科技", 0, null);
        ContractRoutes.addProduct(2001, "远山服务器", 5000, 12);
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Activity add = Driver.next();
        assertTrue(add instanceof ContractAddActivity);
        ((EditText) add.findViewById(R.id.etContractName)).setText("远山机房合同");
        ((EditText) add.findViewById(R.id.etContractMoney)).setText("5000");

        add.findViewById(R.id.btnSelCustomer).performClick();
        Activity picker = Driver.next();
        assertTrue(picker instanceof SelectListActivity);
        ContractTests.waitForText(picker, "远山科技");
        ContractTests.row(picker, "远山科技").performClick();
        ContractTests.returnResult(add, picker);

        add.findViewById(R.id.btnAddProduct).performClick();
        Activity products = Driver.next();
        assertTrue(products instanceof ContractProActivity);
        ContractTests.waitForText(products, "远山服务器");
        ContractTests.row(products, "远山服务器").performClick();
        products.findViewById(R.id.tvComfirm).performClick();
        ContractTests.returnResult(add, products);
        ContractTests.waitForText(add, "远山服务器");

        add.findViewById(R.id.tvSave).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContractRoutes.byTitle("远山机房合同") != null;
            }
        });
        JSONObject saved = ContractRoutes.byTitle("远山机房合同");
        assertEquals("远山科技", saved.getString("scustomerName"));
        assertEquals("5000.00", saved.getString("dcontrSum"));
        assertEquals("远山服务器", saved.getJSONArray("proList").getJSONObject(0).getString("sproName"));
    }
}
