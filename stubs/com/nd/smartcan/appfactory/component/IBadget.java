package com.nd.smartcan.appfactory.component;

/**
 * Stand-in for the host's badge interface of a component: the host asks for a badge by key and
 * registers a listener that the component tells of changes.
 */
public interface IBadget {

    BadgetStatus queryBadget(String key);

    void registerBadgetChange(String key, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String key, IBadgetChangeListener listener);
}
