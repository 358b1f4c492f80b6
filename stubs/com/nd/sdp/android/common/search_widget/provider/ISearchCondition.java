package com.nd.sdp.android.common.search_widget.provider;

/**
 * Stand-in for the search widget's query: the keyword and the page wanted (offset, count).
 */
public interface ISearchCondition {
    String getKeyword();

    int getOffset();

    int getCount();
}
