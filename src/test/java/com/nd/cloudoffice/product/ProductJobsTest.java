package com.nd.cloudoffice.product;

import android.app.Activity;

import com.nd.cloudoffice.product.activity.ProductHomeActivity;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/** The product jobs, each from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Test
    public void homeListsTheProducts() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家电"), 0);
        String name = ProductTests.unique("冰箱");
        ProductTests.product(name, type.getLproTypeId(), 1234.5);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.product/mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof ProductHomeActivity);
        Driver.waitForText(home, name);
        assertTrue(Driver.text(home), Driver.text(home).contains("1,234"));
    }
}
