/*
 * Runs tasks on a fixed number of daemon threads named by the prefix plus a count from 1, such as
 * "io-1" and "io-2".
 */
package com.nd.hy.android.commons.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A pool of at most {@code threads} named background threads; more work waits in line. */
public class BackgroundThreadExecutor extends ThreadPoolExecutor {
    public BackgroundThreadExecutor(int threads, final String namePrefix) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past threads and extra tasks wait in the queue.
        super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, namePrefix + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
        // Idle core threads also end after 30 seconds, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
