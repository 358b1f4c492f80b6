package com.nd.cloudoffice.contractmanagement;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.SelectRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the contract tests share: a signed-in member of the company, customers and businesses in the
 * select-list server, contracts saved through the program's own client, and waiting for texts.
 */
final class ContractTests {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.nanoTime() % 1000000 * 1000);

    private ContractTests() {
    }

    /** Starts the program and signs the contract tests' member in; returns the member's person id. */
    static long login() throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("contract-tester", "pwd");
        AppFactory.instance().notifyLogin();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CloudPersonInfoBz.getPersonId().isEmpty() && !"0".equals(CloudPersonInfoBz.getPersonId());
            }
        });
        return Long.parseLong(CloudPersonInfoBz.getPersonId());
    }

    /** A customer (type 1) or business (type 3) that the pickers offer; returns its id. */
    static long pickable(int type, String name, long customerId, String customerName) {
        JSONObject item = new JSONObject();
        long id = NEXT_ID.incrementAndGet();
        item.put("id", id);
        item.put("name", name);
        item.put("customerId", customerId);
        item.put("customerName", customerName);
        item.put("ownerName", "销售甲");
        SelectRoutes.put(type, item);
        return id;
    }

    /** Saves a contract of the customer through the program's client; returns its id. */
    static long contract(String title, long customerId, String customerName, String sum) throws Exception {
        return contract(title, customerId, customerName, sum, "2030-06-30");
    }

    /** The same, ending on the day given (yyyy-MM-dd). */
    static long contract(String title, long customerId, String customerName, String sum, String end) throws Exception {
        ContractDetailInfoContent c = new ContractDetailInfoContent();
        c.setScontrTitle(title);
        c.setCustomerId(customerId);
        c.setScustomerName(customerName);
        c.setDcontrSum(sum);
        c.setDstartDate("2024-01-01");
        c.setDendDate(end);
        return ContractPostBz.saveContract(c).getData().getContractId();
    }

    /** Runs the contract services the program started, as the system would. */
    static void runServices() throws Exception {
        Driver.runServices("com.nd.cloudoffice.contractmanagement");
    }

    /** Hands the picker's result back to the screen that opened it. */
    static void returnResult(Activity opener, Activity picker) {
        shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Driver.idle();
    }

    /** Once the picker's first page is in, types the words into its search. */
    static void search(Activity picker, String words) {
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_bus_data);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        ((EditText) picker.findViewById(R.id.etSearch)).setText(words);
    }

    static void waitForText(Activity activity, String text) {
        Driver.waitForText(activity, text);
    }

    static TextView find(View root, String text) {
        return Driver.find(root, text);
    }

    static void tap(View root, String text) {
        Driver.tap(root, text);
    }

    static void tap(Activity activity, String text) {
        Driver.tap(activity, text);
    }

    /** The list row (a direct child of a list) showing the text. */
    static View row(Activity activity, String text) {
        View v = Driver.withText(activity, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }
}
