package com.nd.sdp.lib.trantor.utils;

import java.util.concurrent.atomic.AtomicLong;

/** Ids of sessions, never 0, rising through the process. */
public final class SeqGenerator {
    private static final AtomicLong SESSION_ID = new AtomicLong();

    private SeqGenerator() {
    }

    public static long getNewSessionID() {
        return SESSION_ID.incrementAndGet();
    }
}
