package com.nd.cloudoffice.product;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.product.activity.ProductAddActivity;
import com.nd.cloudoffice.product.activity.ProductHomeActivity;
import com.nd.cloudoffice.product.activity.ProductTypeActivity;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ProductRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product jobs, each from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private static Activity home() throws Exception {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.product/mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof ProductHomeActivity);
        Driver.runServices("com.nd.cloudoffice.product");
        return home;
    }

    private static View popup() {
        PopupWindow pop = shadowOf(Driver.app()).getLatestPopupWindow();
        return pop.getContentView();
    }

    @Test
    public void homeListsTheProducts() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家电"), 0);
        String name = ProductTests.unique("冰箱");
        ProductTests.product(name, type.getLproTypeId(), 1234.5);
        Activity home = home();
        Driver.waitForText(home, name);
        assertTrue(Driver.text(home), Driver.text(home).contains("1,234"));
    }

    @Test
    public void addAProduct() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家具"), 0);
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Driver.tap(popup(), "新建产品");
        Activity add = Driver.next();
        assertTrue(add instanceof ProductAddActivity);
        String name = ProductTests.unique("书桌");
        ((EditText) add.findViewById(R.id.etProductName)).setText(name);
        Driver.tap(add, "请选择");
        Activity picker = Driver.next();
        assertTrue(picker instanceof ProductTypeActivity);
        String row = type.getSproTypeName() + "(" + type.getSproTypeNo() + ")";
        Driver.waitForText(picker, row);
        ((View) Driver.withText(picker, row).getParent()).findViewById(R.id.select).performClick();
        Driver.tap(picker, "确定");
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Driver.waitForText(add, type.getSproTypeNo() + "-001");
        Driver.tap(add, "下一步");
        Driver.tap(add, "产品标签");
        Driver.tap(popup(), "热销");
        Driver.tap(add, "下一步");
        ((EditText) add.findViewById(R.id.etSeePrice)).setText("88.5");
        Driver.tap(add, "完成");
        Driver.waitUntil(() -> ProductRoutes.byName(name) != null);
        JSONObject saved = ProductRoutes.byName(name);
        assertEquals(type.getLproTypeId(), saved.getLongValue("lproTypeId"));
        assertEquals(type.getSproTypeNo() + "-001", saved.getString("sproNo"));
        assertEquals("热销", saved.getJSONArray("proTags").getJSONObject(0).getString("sdimName"));
        assertEquals(88.5, saved.getDoubleValue("lpriceTag"), 0.001);
        Driver.waitForText(home, name);
    }
}
