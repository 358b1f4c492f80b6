/*
 * Background worker thread that blocks on a shared deque of host names, takes them from its tail
 * one at a time and hands each to DnsFinder until quit is called.
 */
package com.nd.hy.android.hermes.dns;

import java.util.concurrent.BlockingDeque;

public class SearchDnsDispatcher extends Thread {

    private final BlockingDeque<String> hostQueue;
    private final DnsFinder finder;
    /**
     * Volatile so the value written by quit on another thread is seen here after the interrupt.
     */
    private volatile boolean quitRequested = false;

    public SearchDnsDispatcher(BlockingDeque<String> deque, DnsFinder finder) {
        this.hostQueue = deque;
        this.finder = finder;
    }

    public void quit() {
        quitRequested = true;
        interrupt();
    }

    @Override
    public void run() {

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {

            String host;
            // Only an interrupt that follows quit ends the loop; any other interrupt goes back to
            // waiting.
            try {
                // Take a task from the queue.
                host = hostQueue.takeLast();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quitRequested) {
                    return;
                }
                continue;
            }
            finder.find(host);
        }
    }
}
