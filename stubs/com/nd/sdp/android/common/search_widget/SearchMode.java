package com.nd.sdp.android.common.search_widget;

/**
 * Stand-in for the search widget's source kinds: searched on the device or over the network.
 */
public enum SearchMode {
    LOCAL, NET
}
