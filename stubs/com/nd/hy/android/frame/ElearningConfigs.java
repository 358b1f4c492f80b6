package com.nd.hy.android.frame;

/**
 * Stand-in for the e-learning frame library's settings: the app key that e-learning requests
 * carry (X-Gaea-Authorization) and that e-learning push messages name as their project. It is
 * the e-learning platform's key; none is issued here until e-learning sets one.
 */
public final class ElearningConfigs {

    private static volatile String sSyncAppKey;

    private ElearningConfigs() {
    }

    public static String getSyncAppKey() {
        return sSyncAppKey;
    }
}
