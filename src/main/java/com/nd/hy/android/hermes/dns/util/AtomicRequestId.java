/*
 * Hands out request IDs from one static counter through a lazily created singleton. The counter
 * starts at 100 and wraps back to 100 once it reaches 0xffff.
 */
package com.nd.hy.android.hermes.dns.util;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicRequestId {
    private static AtomicRequestId instance = null;

    /**
     * 请求ID计数器
     */
    private static AtomicInteger idCounter = new AtomicInteger(100);

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized AtomicRequestId getInstance() {
        if (null == instance) {
            instance = new AtomicRequestId();
        }
        return instance;
    }

    /**
     * 请求ID. 到达最大值后，为了防止重复，需要从100开始轮回.
     */
    public synchronized int getId() {
        int counter = idCounter.getAndIncrement();
        // When 0xffff is reached, a fresh counter replaces the old one and its first value, 100,
        // is returned. Returned IDs therefore stay within 100 to 0xfffe.
        if (counter >= 0xffff) {
            idCounter = new AtomicInteger(100);
            counter = idCounter.getAndIncrement();
        }
        return counter;
    }

}
