package com.erp.android;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.erp.android.im.view.MainActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.Callable;

import nd.erp.sdk.ErpUserConfig;
import stubserver.ErpRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErpHomeTest {

    @Before
    public void setUp() throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("erpuser", "pwd");
        AppFactory.instance().notifyLogin();
    }

    @Test
    public void homeShowsTheSopApprovalsOfTheUser() {
        JSONObject item = new JSONObject();
        item.put("Type", 2);
        item.put("Code", "1001");
        item.put("Title", "采购申请单待审批");
        item.put("UserID", "100200");
        item.put("UserName", "王五");
        item.put("Mark", "1");
        item.put("BeginTime", "/Date(" + new Date().getTime() + ")/");
        item.put("EndTime", "/Date(" + (new Date().getTime() + 3600000) + ")/");
        ErpRoutes.addToDo(ErpUserConfig.getInstance().getUserCode(), item);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/erpMain");
        final Activity home = Driver.next();
        assertTrue(home instanceof MainActivity);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(home).contains("采购申请单待审批");
            }
        });
        assertTrue(Driver.text(home).contains("时间管理"));
    }
}
