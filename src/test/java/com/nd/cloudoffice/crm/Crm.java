package com.nd.cloudoffice.crm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import stubserver.UcRoutes;

import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** What the CRM's tests share: signing in, the services the program starts, waiting for texts. */
public final class Crm {

    static final String CUSTOMER = "cmp://com.nd.cloudoffice.customer/";

    private Crm() {
    }

    /** Signs in as a new account (the login hooks run) and waits for its person; the person id. */
    public static long login(String name) {
        // a fetch of the person that an earlier sign-in started lands first, not after this one's
        Driver.waitForWorkers();
        AppFactory.instance().start(Driver.app());
        final long uid;
        try {
            uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        CloudPersonInfoBz.clearPersonInfo();
        AppFactory.instance().notifyLogin();
        CloudPersonInfoBz.reInitUserInfo(Driver.app(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean isSuccess) {
            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {
            }
        }, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The account's own member: a fetch of the account before may still land after the
                // sign-out and leave its person behind.
                JSONObject member = OrgRoutes.member(uid);
                return member != null && String.valueOf(uid).equals(CloudPersonInfoBz.getUcUid())
                        && member.getString("PersonId").equals(CloudPersonInfoBz.getPersonId())
                        && member.getString("ComId").equals(CloudPersonInfoBz.getComId());
            }
        });
        return Long.parseLong(CloudPersonInfoBz.getPersonId());
    }

    /**
     * A colleague's account and member, made without signing it in; the person id. (A sign-in
     * starts two fetches of the person; the later one may land after the next sign-in's and put
     * this account back.)
     */
    public static long member(String name) {
        return OrgRoutes.member(UcRoutes.register(name, "pwd", name).getLongValue("user_id")).getLongValue("PersonId");
    }

    /** Runs the services the program asked to start (Robolectric only records the requests). */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(Driver.app()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (cls.getName().startsWith("com.nd.cloudoffice.crm")) {
                    Robolectric.buildService((Class) cls, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Uploads the file as the attachment lists upload one (FileUploadTask); the download address it got. */
    public static String upload(Activity activity, File file) {
        final String[] address = new String[1];
        new FileUploadTask(activity, file.getPath(), file.getName(), new FileUploadTask.UpdateListener() {
            @Override
            public void doUpdate(String filePath) {
                address[0] = filePath;
            }
        }).execute();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return address[0] != null;
            }
        });
        return address[0];
    }

    /** Lets the screens bind the service, as the system would. */
    static void bindService(Class<? extends android.app.Service> cls) {
        android.app.Service service = Robolectric.buildService(cls).create().get();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(Driver.app(), cls), service.onBind(new Intent(Driver.app(), cls)));
    }

    static Activity open(String page) {
        AppFactory.instance().goPage(Driver.app(), CUSTOMER + page);
        return Driver.next();
    }

    public static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    /** The content of the popup shown last. */
    static View popup() {
        Driver.idle();
        return shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
    }

    /** Waits for a popup that shows the text; its content. */
    static View waitForPopup(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.PopupWindow p = shadowOf(Driver.app()).getLatestPopupWindow();
                return p != null && p.isShowing() && textOf(p.getContentView()).contains(text);
            }
        });
        return popup();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view of the id under the root as a person does: only a view that shows, with a size, can be tapped. */
    public static void click(View root, int id) {
        Driver.idle();
        View v = root.findViewById(id);
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError(v.getResources().getResourceEntryName(id) + " is not there to tap ("
                    + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? ")" : ", hidden)"));
        }
        v.performClick();
        Driver.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every text shown in the view and its children, one a line. */
    static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The shown list row (a child view) that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
