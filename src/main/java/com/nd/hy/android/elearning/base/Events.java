package com.nd.hy.android.elearning.base;

import com.nd.hy.android.commons.bus.EventBus;

/** The e-learning module's events. */
public final class Events {
    private Events() {
    }

    /** Forgets the sticky events of these names, so later receivers do not get them. */
    public static void clearStickyEvents(String... names) {
        EventBus.clearStickyEvents(names);
    }
}
