package com.nd.cloud.org;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs members of the organisation in as the host does, and what a person does on the
 * organisation and account screens: wait for a text, tap a row or a text, answer a dialog, and
 * hand a screen's result back to the one that asked for it.
 */
public final class OrgSession {

    private OrgSession() {
    }

    /** Signs the account in (every component's login hooks) and waits for its member ids; its member row comes back. */
    public static JSONObject signIn(String name, boolean admin) throws Exception {
        // a person fetch of the last sign-in still under way would answer this one's (with the last person)
        Driver.waitForWorkers();
        AppFactory.instance().start(Driver.app());
        CloudPersonInfoBz.clearPersonInfo();
        final long uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        final JSONObject member = OrgRoutes.member(uid);
        member.put("LUserRight", admin ? 1 : 0);
        AppFactory.instance().notifyLogin();
        final boolean[] got = new boolean[1];
        CloudPersonInfoBz.reInitUserInfo(Driver.app(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean success) {
            }

            @Override
            public void onUserExternalInfoGetted(boolean success) {
                got[0] = success;
            }
        }, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0];
            }
        });
        sync();
        return member;
    }

    /** The member of an account, the account made when it has none yet. */
    public static JSONObject member(String name) throws Exception {
        return OrgRoutes.member(stubserver.UcRoutes.register(name, "pwd", name).getLongValue("user_id"));
    }

    /** What the background sync does: the company's departments and members into the local database. */
    public static void sync() throws Exception {
        long comId = Long.parseLong(CloudPersonInfoBz.getComId());
        OrgLogic.syncDepartment(comId);
        OrgLogic.syncPeople(comId);
    }

    public static void waitForText(final Activity activity, final String text) {
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.text(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + Driver.text(activity).replace('\n', '|') + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void waitFor(Callable<Boolean> condition) {
        Driver.waitUntil(condition);
    }

    /** Waits for a row of the list (laid out whole) that shows the text; its view comes back. */
    public static View waitForRow(final AdapterView<?> list, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(list, text) >= 0;
            }
        });
        return list.getChildAt(rowOf(list, text));
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(final AdapterView<?> list, final String text) {
        waitForRow(list, text);
        int i = rowOf(list, text);
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
        Driver.idle();
    }

    /** The child index of the row showing the text, brought into view; -1 when no row shows it. */
    private static int rowOf(AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            if (shows(adapter.getView(p, null, list), text)) {
                list.setSelection(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 480, list.getMeasuredHeight());
                return p - list.getFirstVisiblePosition();
            }
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view showing the text (a row's label taps the row). */
    public static void tapText(Activity activity, String text) {
        TextView view = Driver.withText(activity, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Driver.text(activity));
        }
        View target = view.hasOnClickListeners() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        target.performClick();
        Driver.idle();
    }

    /** Taps the button of the dialog showing now that carries the text. */
    public static void answerDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = find(dialog.getWindow().getDecorView(), button);
        if (view == null) {
            throw new AssertionError("no " + button + " in the dialog");
        }
        view.performClick();
        Driver.idle();
    }

    /** Whether the dialog showing now shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text in the action pop-up that the screen shows. */
    public static void tapInPopup(Activity activity, String text) throws Exception {
        for (java.lang.reflect.Field f : activity.getClass().getDeclaredFields()) {
            if (android.widget.PopupWindow.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                android.widget.PopupWindow popup = (android.widget.PopupWindow) f.get(activity);
                TextView view = find(popup.getContentView(), text);
                if (view != null && popup.isShowing()) {
                    view.performClick();
                    Driver.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no pop-up shows " + text);
    }

    /** Hands the result of the screen that finished to the screen that started it. */
    public static void handBack(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Driver.idle();
    }

    public static void waitForToast(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
