/*
 * Keeps at most maxSize entries by least-recent use, and also drops an entry once it is older than
 * the expiry time. Every method locks the instance, so threads may share it.
 */
package com.nd.module_im.common.utils;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

/** An LRU cache whose entries also expire after a time. */
public class ExpiringLruCache<K, V> {

    private final LruCache<K, Entry<V>> mCache;
    private final long mExpireMs;

    private static final class Entry<V> {
        final V value;
        /**
         * Insert time on the elapsed-realtime clock, which changes to the wall clock don't move.
         */
        final long time;

        Entry(V value) {
            this.value = value;
            this.time = SystemClock.elapsedRealtime();
        }
    }

    public ExpiringLruCache(int maxSize, long expireMs) {
        mCache = new LruCache<K, Entry<V>>(maxSize);
        mExpireMs = expireMs;
    }

    public synchronized V get(K key) {
        Entry<V> e = mCache.get(key);
        if (e == null) {
            return null;
        }
        // Checked only when an entry is read: e.g. with expireMs 60000, an entry put 61 s ago is
        // removed and null is returned.
        if (SystemClock.elapsedRealtime() - e.time > mExpireMs) {
            mCache.remove(key);
            return null;
        }
        return e.value;
    }

    public synchronized void put(K key, V value) {
        // Null keys and null values are skipped, since LruCache rejects them.
        if (key != null && value != null) {
            mCache.put(key, new Entry<V>(value));
        }
    }

    public synchronized void remove(K key) {
        mCache.remove(key);
    }

    public synchronized void evictAll() {
        mCache.evictAll();
    }
}
