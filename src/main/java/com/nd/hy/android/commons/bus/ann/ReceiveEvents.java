package com.nd.hy.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method that {@link com.nd.hy.android.commons.bus.EventBus} calls, on the main thread, for
 * the events of these names. It takes no argument, the event's data, or the event's name and data.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReceiveEvents {
    String[] name();
}
