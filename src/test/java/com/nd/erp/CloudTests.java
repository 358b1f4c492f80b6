package com.nd.erp;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.erp.android.ErpTests;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.accountclient.UCManager;

import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

/**
 * The ERP to-do, e-SOP and cloud work home tests start as a person does: the launcher, the login, the loading page, the main
 * tabs; then they wait for what a screen shows.
 */
public final class CloudTests {

    private CloudTests() {
    }

    public static MainContainerActivity startAtMainTabs(String name) {
        Activity login = Driver.launch();
        final Activity loading = Driver.login(login, name, "pwd");
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loading.isFinishing();
            }
        });
        return (MainContainerActivity) Driver.next();
    }

    public static String uid() throws Exception {
        return String.valueOf(UCManager.getInstance().getCurrentUser().getUserInfo().getUid());
    }

    /** The signed-in account's member id in the company. */
    public static String personId() throws Exception {
        return OrgRoutes.userRule(uid()).getString("PersonId");
    }

    public static String org() {
        return String.valueOf(UcRoutes.ORG_ID);
    }

    /** Taps the view with the text (or the part of the screen around it that answers taps). */
    public static void tap(Activity activity, String text) throws Exception {
        View v = Driver.withText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + Driver.text(activity));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Taps the row or cell of a list or grid that shows the text. */
    public static void tapItem(Activity activity, String text) throws Exception {
        View v = Driver.withText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + Driver.text(activity));
        }
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle();
    }

    public static void waitForText(final Activity activity, final String text) {
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    settle();
                    return Driver.text(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" never showed in\n" + Driver.text(activity), e);
        }
    }

    public static void settle() throws InterruptedException {
        ErpTests.settle();
        Driver.idle();
    }
}
