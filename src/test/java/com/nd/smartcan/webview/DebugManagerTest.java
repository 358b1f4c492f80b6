/*
 * Checks that a debug session counts the refreshes the stub platform pushes to debug clients, and
 * that a push after stopDebug leaves the count unchanged. The counter is atomic so that the
 * listener's increments are seen by the polling loop.
 */
package com.nd.smartcan.webview;

import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.PlatformRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DebugManagerTest {

    @Test
    public void developerSaveReloadsThePageUntilDebuggingStops() throws Exception {
        AppFactory.instance().start(Driver.app());
        final AtomicInteger refreshes = new AtomicInteger();
        DebugManager debug = new DebugManager();
        debug.startDebug("http://js-debug.example:3000", new DebugManager.DebugListener() {
            @Override
            public void onRefresh() {
                refreshes.incrementAndGet();
            }
        });
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Pushing again on every poll keeps the wait from depending on when the debug
                // connection is ready. The loop ends once a single refresh has been counted.
                PlatformRoutes.refreshDebugClients();
                Thread.sleep(100);
                return refreshes.get() > 0;
            }
        });
        debug.stopDebug();
        // The pause lets any refresh already in flight land before the baseline is read, so a late
        // one is not counted against the push made after stopping.
        Thread.sleep(500);
        int seen = refreshes.get();
        PlatformRoutes.refreshDebugClients();
        Thread.sleep(500);
        assertEquals(seen, refreshes.get());
    }
}
