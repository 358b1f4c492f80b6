/*
 * Fills an Android Bundle through chained put calls; each put returns the same builder, so
 * create().putInt(k, 1).putString(s, "a").get() yields one bundle holding both values.
 */
package com.nd.hy.android.problem.core.util;

import android.os.Bundle;

import java.io.Serializable;

/** Builds an event's data. */
public final class Arguments {
    private final Bundle bundle = new Bundle();

    private Arguments() {
    }

    public static Arguments create() {
        return new Arguments();
    }

    public Arguments putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Arguments putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Arguments putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * Returns the live bundle rather than a copy, so any put made after get still changes what the
     * caller holds.
     */
    public Bundle get() {
        return bundle;
    }
}
