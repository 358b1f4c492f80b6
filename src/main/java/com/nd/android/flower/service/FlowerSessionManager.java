package com.nd.android.flower.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The flower counts read in this session, by user; cleared at logout.
 */
public final class FlowerSessionManager {

    private static final FlowerSessionManager sInstance = new FlowerSessionManager();
    private final Map<Long, Integer> mReceivedCounts = new ConcurrentHashMap<Long, Integer>();

    private FlowerSessionManager() {
    }

    public static FlowerSessionManager getInstance() {
        return sInstance;
    }

    /** The received count read last for the user, or -1. */
    public int getReceivedCount(long uid) {
        Integer count = mReceivedCounts.get(uid);
        return count == null ? -1 : count;
    }

    public void putReceivedCount(long uid, int count) {
        mReceivedCounts.put(uid, count);
    }

    public void clear() {
        mReceivedCounts.clear();
    }
}
