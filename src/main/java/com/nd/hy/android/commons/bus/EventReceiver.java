package com.nd.hy.android.commons.bus;

/** Receives the events it was registered for on {@link EventBus}. */
public interface EventReceiver<T> {
    void onEvent(String name, T data);
}
