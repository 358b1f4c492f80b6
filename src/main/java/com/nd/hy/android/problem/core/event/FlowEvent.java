/*
 * A named event for the problem player's flow, made only through the create factories. Its data is
 * never null, because a missing bundle is replaced by an empty one.
 */
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/** An event that goes through the problem player's flow. */
public class FlowEvent implements IEvent {
    private final String name;
    private final Bundle data;

    private FlowEvent(String name, Bundle data) {
        this.name = name;
        this.data = data == null ? new Bundle() : data;
    }

    public static FlowEvent create(String name) {
        return new FlowEvent(name, null);
    }

    public static FlowEvent create(String name, Bundle data) {
        return new FlowEvent(name, data);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Bundle getData() {
        return data;
    }
}
