/*
 * The view side of the keyword search, as its presenter sees it. It has calls to show the blank
 * state and the keyword, and to show or hide the keyword history list. Its setters let the
 * presenter attach its text, editor action, scroll, item and history listeners. It also reports
 * the list's last visible position and row count.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.List;

/** What the keyword search shows: the keyword, its history, and the results. */
public interface KeywordSearchViewDataBridge extends BaseViewBridge<Object> {
    FragmentActivity getActivity();

    void showBlank();

    void showKeyword(String keyword);

    void hideSoftInput();

    void showKeywordHistoryList(List<SearchKeywordHistory> keywordHistories);

    void hideKeywordHistoryList();

    /**
     * Read together with getAdapterCount, this tells how close the list is scrolled to its last
     * row.
     */
    int getListLastVisiblePosition();

    int getAdapterCount();

    ListViewLoadMoreUtil getListViewLoadMoreUtil();

    void setTextWatcher(TextWatcher textWatcher);

    void setSearchActionListener(TextView.OnEditorActionListener listener);

    void setOnScrollerListener(AbsListView.OnScrollListener listener);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener);

    void setCleanKeywordHistoryListener(View.OnClickListener listener);
}
