package com.nd.android.smartcan.datacollection;

/**
 * Stand-in for the host's data collection: method tracing is never started here, so stopping
 * it has nothing to do.
 */
public final class DataCollection {

    private DataCollection() {
    }

    public static void stopAllMethodTracing() {
    }
}
