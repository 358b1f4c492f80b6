package com.nd.smartcan.appfactory.component;

/**
 * Stand-in for the host's tab hook: a tab's page that implements it hears when its tab item is
 * tapped.
 */
public interface ItemOnClickListener {
    void itemOnClick(boolean showMoreNewsHeadLines);
}
