package com.nd.module_im;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import stubserver.ImSocket;
import stubserver.UcRoutes;
import testsupport.Driver;

/** Signing in to IM and waiting on its screens, for the IM tests. */
final class ImTestSupport {

    private ImTestSupport() {
    }

    /** Signs the user in (an account is made at the first sign-in) and waits for the IM socket. */
    static long signIn(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        AppFactory.instance().notifyLogout();
        // the IM of an earlier sign-in stops first
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    IMConnectionStatus s = IMStateManager.getInstance().getConnectionStatus();
                    return s == null || s == IMConnectionStatus.DISCONNECT;
                }
            });
        } catch (AssertionError e) {
            // it was not signed in
        }
        UCManager.getInstance().login(name, "pwd");
        AppFactory.instance().notifyLogin();
        final long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ImSocket.isOnline(uid)
                            && IMStateManager.getInstance().getConnectionStatus() == IMConnectionStatus.CONNECT;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("IM sign-in of " + uid + ": server " + ImSocket.isOnline(uid) + ", client "
                    + IMStateManager.getInstance().getConnectionStatus());
        }
        return uid;
    }

    /** Another person of the organisation (not signed in here); the uid. */
    static long person(String name) {
        JSONObject account = UcRoutes.register(name, "pwd", name);
        return account.getLongValue("user_id");
    }

    static void waitForText(final Activity activity, final String text) {
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.text(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            AssertionError error = new AssertionError("\"" + text + "\" not on " + activity.getClass().getSimpleName()
                    + ", which shows:\n" + Driver.text(activity));
            error.initCause(e.getCause() != null ? e.getCause() : e);
            throw error;
        }
    }

    /** The activity the program starts next (waiting for it up to 10 s), created and resumed. */
    static Activity nextActivity() {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        return Driver.next();
    }

    /** The device's notifications, none shown yet. */
    static android.app.NotificationManager clearedNotifications() {
        android.app.NotificationManager nm = (android.app.NotificationManager) Driver.app()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        return nm;
    }

    /** The text of the first notification shown (waiting for one). */
    static String notifiedText(final android.app.NotificationManager nm) {
        Driver.waitUntil(() -> !org.robolectric.Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        return String.valueOf(org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0).extras
                .getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    static String text(String body) {
        return "Content-Type:text/plain\r\n\r\n" + body;
    }

    /** The texts shown in the view and its children. */
    static String textOf(android.view.View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(android.view.View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    /** The view in the tree showing exactly the text, or null. */
    static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (the view right under the list) holding the text. */
    static android.view.View rowOf(Activity activity, String text) {
        android.view.View v = findContaining(activity.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)
                && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    /** Taps the row of a list holding the text (an item click of a list view, a click of a recycler row). */
    static void clickRow(Activity activity, String text) {
        android.view.View row = rowOf(activity, text);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        testsupport.Driver.idle();
    }

    private static android.view.View findContaining(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findContaining(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What another device of the signed-in user does: accepts a friend request and follows an account. */
    static void acceptFriendAndFollow(String accessToken, long friend, long pspId) throws Exception {
        acceptFriend(accessToken, friend);
        http("PUT", "http://official-account.debug.internal.example/v1.8/subscriptions/" + pspId, accessToken, "{}");
    }

    static void acceptFriend(String accessToken, long friend) throws Exception {
        http("POST", "http://im-friend.debug.internal.example/v0.1/friends/requests/" + friend + "/actions/accept",
                accessToken, "{}");
    }

    static String get(String url) throws Exception {
        return org.apache.commons.io.IOUtils.toString(new java.net.URL(url).openStream(), "UTF-8");
    }

    /** The content server's address of the user's net disk folder, with a session of it. */
    static String netDisk(long uid) throws Exception {
        JSONObject s = com.alibaba.fastjson.JSON.parseObject(get("https://netdisk.example/v0.1/users/" + uid + "/session"));
        return "http://cs-test.example/v0.1/dentries?session=" + s.getString("session") + "&path="
                + android.net.Uri.encode(s.getString("path"));
    }

    /** A file another client of the user put into the user's net disk. */
    static void netDiskFile(long uid, String name, String text) throws Exception {
        http("POST", netDisk(uid).replace("/dentries?", "/upload?") + "&name=" + android.net.Uri.encode(name), null, text);
    }

    static void http(String method, String url, String token, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "MAC id=\"" + token + "\"");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        int code = c.getResponseCode();
        if (code >= 300) {
            throw new AssertionError(method + " " + url + ": " + code);
        }
    }
}
