package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.EleRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** The e-learning tests' steps: signing in, opening e-learning pages, waiting for what they show. */
final class Ele {
    private Ele() {
    }

    /**
     * Starts the host (e-learning starts with it). The screen is in touch mode, as a phone's is:
     * otherwise a list selects its load-more footer and scrolls down to it, past the first rows.
     */
    static void start() {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // a course player an earlier test left open would be taken for this test's
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        AppFactory.instance().start(Driver.app());
        Driver.idle();
    }

    /**
     * Signs in as the user (made on first use); returns the user's uid. The component's properties
     * name the project in a form this build can't read, so the project is set as they would set it.
     */
    static long login(String name) throws Exception {
        UCManager.getInstance().login("ele_" + name, "pw");
        // as the login page does: the sign-in's login success event, then the login hooks
        MapScriptable login = new MapScriptable();
        login.put("uid", UCManager.getInstance().getCurrentUserId());
        AppFactory.instance().triggerEvent(Driver.app(), "uc_on_login_success", login);
        AppFactory.instance().notifyLogin();
        Driver.idle();
        ElearningDataModule.PLATFORM.setProjectId(EleRoutes.projectId());
        Config.setProjectId(Integer.parseInt(EleRoutes.projectId()));
        return UcRoutes.account("ele_" + name).getLongValue("user_id");
    }

    /** Opens an e-learning page ("main", "trainInfo?targetId=1", ...) and returns its screen. */
    static Activity open(String page) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.elearning/" + page);
        return Driver.next();
    }

    static TextView waitText(final Activity a, final String text) {
        try {
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.withText(a, text) != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + a.getClass().getSimpleName() + ":\n" + Driver.text(a), e);
        }
        return Driver.withText(a, text);
    }

    /** Clicks the row that shows the text: a list's item, else the text's nearest clickable ancestor. */
    static void clickRow(Activity a, String text) {
        View v = waitText(a, text);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                Driver.idle();
                return;
            }
        }
        tap(v);
    }

    /** Taps the view as a finger does: its nearest clickable ancestor (or itself) takes the tap. */
    static void tap(View v) {
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }

    /** Touches the view's middle with a finger, pressing and lifting, as the screen reports a tap to its window. */
    static void touch(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(v + " is not shown");
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Pulls each shown list down to refresh it, as a person does to see what is new. */
    static void pullToRefresh(Activity a) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            for (View v : Driver.views(a, SwipeRefreshLayout.class)) {
                Object l = listener.get(v);
                if (v.isShown() && l != null) {
                    ((SwipeRefreshLayout.OnRefreshListener) l).onRefresh();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Driver.idle();
    }

    /**
     * The stack traces the app prints while the steps run and for a second after: the exceptions
     * it catches and prints, which no screen shows.
     */
    static String printedErrors(Callable<?> steps) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            steps.call();
            aSecond();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    /** Lets a second pass, running the main looper: what the open pages asked the server for has come. */
    static void aSecond() {
        final long settled = System.currentTimeMillis() + 1000;
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
    }

    /** Whether a window over the screens (a toast) shows the text. */
    static boolean shownOver(String text) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
            if (Driver.find((View) root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The error bars (snack bars) shown over the screen. */
    static List<View> snackbars(Activity a) {
        return Driver.views(a, Snackbar.SnackbarLayout.class);
    }

    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static ViewGroup root(Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }
}
