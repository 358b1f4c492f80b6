package com.nd.cloudoffice;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.org.OrgSession;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

/**
 * The office components' sessions: the one signed in before signs out (as the host does between
 * users), then a member signs in; an account that is in no company; waiting for what a screen or
 * a toast shows.
 */
public final class OfficeSession {

    private OfficeSession() {
    }

    public static JSONObject signIn(String name, boolean admin) throws Exception {
        signOut();
        return OrgSession.signIn(name, admin);
    }

    /** What signing out tells the components. */
    public static void signOut() {
        AppFactory.instance().start(Driver.app());
        AppFactory.instance().notifyLogout();
        com.nd.cloudoffice.joblog.common.BaseHelper.orgId = null;
        com.nd.cloudoffice.joblog.common.BaseHelper.ucId = null;
    }

    /** An account (its login name a mobile) that has left the company and is in none. */
    public static JSONObject withoutCompany(String mobile, String nickName) {
        JSONObject account = UcRoutes.register(mobile, "pwd", nickName);
        JSONObject member = OrgRoutes.member(account.getLongValue("user_id"));
        if (member != null) {
            OrgRoutes.removeMember(member.getLongValue("PersonId"));
        }
        return account;
    }

    public static void waitForToast(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void waitFor(Callable<Boolean> condition) {
        Driver.waitUntil(condition);
    }

    /** Taps the view of the id as a person does: only what shows, with a size after layout, can be tapped. */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        Driver.idle();
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no " + root.getResources().getResourceEntryName(id) + " shown");
        }
        tappable(v);
        v.performClick();
        Driver.idle();
    }

    /** Fails unless the view shows, with a width and height above 0 after layout. */
    public static void tappable(View v) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError((v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId())) + " can't be tapped: shown "
                    + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight());
        }
    }

    public static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
