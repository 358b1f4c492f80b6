package com.nd.hy.android.elearning.view.search.view;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import rx.Observer;
import rx.Subscription;

/** Where the keyword search gets its data: the user, the searched channel, the search requests. */
public interface KeywordSearchDataBridge {
    ElearningDataLayer getDataLayer();

    String getUserId();

    int getSearchType();

    String getSearchName();

    Subscription requestData(int pageIndex, int pageSize, String keyword, Observer observer);
}
