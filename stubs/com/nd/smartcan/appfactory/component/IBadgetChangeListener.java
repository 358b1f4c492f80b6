package com.nd.smartcan.appfactory.component;

/**
 * Stand-in for the host's listener of a component's badge changes.
 */
public interface IBadgetChangeListener {

    void onChange(String key, BadgetStatus status);
}
