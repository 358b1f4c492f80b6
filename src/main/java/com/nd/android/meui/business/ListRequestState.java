package com.nd.android.meui.business;

/**
 * Where a list's load comes from: the first load (NORMAL) or a pull-down refresh.
 */
public enum ListRequestState {
    NORMAL, PULL_DOWN_REFRESH
}
