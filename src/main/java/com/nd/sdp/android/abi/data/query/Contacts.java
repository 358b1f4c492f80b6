package com.nd.sdp.android.abi.data.query;

import android.content.Context;

/**
 * Entry to the device address book: initialize once with a context, then query.
 */
public final class Contacts {

    private static Context sContext;

    private Contacts() {
    }

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Query getQuery() {
        if (sContext == null) {
            throw new IllegalStateException("Contacts.initialize was not called");
        }
        return new Query(sContext);
    }
}
