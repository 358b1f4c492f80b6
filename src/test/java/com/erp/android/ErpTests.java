package com.erp.android;

import android.os.Looper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.BizDatabaseHelper;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program signed in for the ERP tests, and lets the ERP's background work finish
 * before the next test's program starts.
 */
public final class ErpTests {

    private ErpTests() {
    }

    public static void start(String user) throws Exception {
        // What the last program left running in the ERP pool ends before this one starts.
        settle();
        BizDatabaseHelper.forceRefreshDb();
        // Each test's program has a new database, so the guid remembered from the last one goes.
        try {
            java.lang.reflect.Field guid = Class.forName("com.nd.erp.schedule.da.DaDbGuid").getDeclaredField("guid");
            guid.setAccessible(true);
            guid.set(null, null);
        } catch (ClassNotFoundException e) {
            // the schedule is not in the build
        }
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login(user, "pwd");
        AppFactory.instance().notifyLogin();
        settle();
    }

    /**
     * Starts the program signed in on a device of its own, as a person on another phone: the
     * program's database and so the device's id are new.
     */
    public static void startOnAnotherDevice(String user) throws Exception {
        delete(Driver.app().getDatabasePath("erp").getParentFile());
        delete(Driver.app().getExternalFilesDir("database"));
        String[] prefs = new java.io.File(Driver.app().getApplicationInfo().dataDir, "shared_prefs").list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            Driver.app().getSharedPreferences(prefs[i].replace(".xml", ""), 0).edit().clear().commit();
        }
        start(user);
    }

    private static void delete(java.io.File f) {
        java.io.File[] children = f == null ? null : f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        if (f != null) {
            f.delete();
        }
    }

    /**
     * Waits (up to 30 s, as Driver.waitUntil) until the ERP thread pool has stayed idle for a few
     * looks in a row. The pool is a cached one: a task handed to an idle worker is neither queued
     * nor counted active until that worker wakes, so one idle look can come before the task runs,
     * and the task then runs into the next test's program. Each look lets 20 ms of the device's
     * clock pass: a worker's commit of preferences waits for the disk write that an earlier apply
     * delayed on that clock.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NDApp.threadPool;
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
