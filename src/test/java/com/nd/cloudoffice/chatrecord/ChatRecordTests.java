package com.nd.cloudoffice.chatrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordRela;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the communication record tests share: a signed-in member of the company, records saved
 * through the program's own client, and waiting for texts.
 */
final class ChatRecordTests {

    static final String CMP = "cmp://com.nd.cloudoffice.communication/";

    private ChatRecordTests() {
    }

    /** Starts the program and signs the member in; returns the member's person id. */
    static long login(String account) throws Exception {
        // the person fetches of the last test's sign-in land first; the person kept from it is not this one
        Driver.waitForWorkers();
        AppFactory.instance().start(Driver.app());
        CloudPersonInfoBz.clearPersonInfo();
        UCManager.getInstance().login(account, "pwd");
        AppFactory.instance().notifyLogin();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CloudPersonInfoBz.getPersonId().isEmpty() && !"0".equals(CloudPersonInfoBz.getPersonId());
            }
        });
        return Long.parseLong(CloudPersonInfoBz.getPersonId());
    }

    /** The add screen opened from a customer's card, as the CRM opens it. */
    static ChatRecordAddActivity addFor(long customerId, String customerName) {
        AppFactory.instance().goPage(Driver.app(), CMP + "communicationPost?id=" + customerId
                + "&name=" + customerName + "&type=1&isRely=true&lOwnerPesonId=0");
        Activity add = Driver.next();
        if (!(add instanceof ChatRecordAddActivity)) {
            throw new AssertionError("opened " + add);
        }
        return (ChatRecordAddActivity) add;
    }

    /** The company's tag of the type (1 themes, 2 ways) with the name. */
    static CommonTagItem dim(int type, String name) throws Exception {
        for (CommonTagItem item : BzGetData.getInstance().getCommDim(type).getData()) {
            if (name.equals(item.getSthemeName())) {
                return item;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /** Saves a record about the relation (ifrom 1 customer, 2 business, 3 contact, 4 contract) through the program's client. */
    static void record(String content, String theme, String way, String date, int ifrom, long relationId, String relationName)
            throws Exception {
        ChatRecordData d = new ChatRecordData();
        CommonTagItem t = dim(1, theme);
        CommonTagItem w = dim(2, way);
        d.setThemeId(t.getThemeId());
        d.setSthemeName(t.getSthemeName());
        d.setWayId(w.getThemeId());
        d.setSwayName(w.getSthemeName());
        d.setDcommDate(date);
        d.setScommInterval("09:00-10:00");
        d.setScommContent(content);
        d.setIfrom(ifrom);
        ChatRecordRela rela = new ChatRecordRela();
        rela.setIfromId(relationId);
        rela.setSfromName(relationName);
        d.setRelaList(Arrays.asList(rela));
        if (BzGetData.getInstance().saveCommunication(d).getCode() != 1) {
            throw new AssertionError("not saved: " + content);
        }
    }

    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    /** Turns the device's network off or back on. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) Driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void waitForText(final View root, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    /** The view under the root that shows the text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under the root, or null. */
    static <T> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a person does: the nearest view around it that answers taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " shown");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return d.getWindow().getDecorView();
    }

    /** Hands the result of the screen that finished back to the screen that opened it, copied as the system does. */
    static void returnResult(Activity opener, Activity opened) {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), copy(shadowOf(opened).getResultIntent()));
        Driver.idle();
    }

    /** The next screen the program started, given a copy of its intent as the system passes it between screens. */
    static Activity nextCopied() {
        Driver.idle();
        Intent intent = shadowOf(Driver.app()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, copy(intent)).setup().get();
            Driver.idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }
}
