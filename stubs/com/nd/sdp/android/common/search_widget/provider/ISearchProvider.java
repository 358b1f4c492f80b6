package com.nd.sdp.android.common.search_widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.util.List;

import rx.Observable;

/**
 * Stand-in for the search widget's source of results: it searches, and makes and binds the rows
 * of its section.
 */
public interface ISearchProvider<T> {
    int getItemViewType(T item);

    SearchMode getSearchMode();

    View getSearchNoneView(ViewGroup parent, String keyword);

    Observable<List<T>> getSearchObservable(ISearchCondition condition);

    String getSearchSourceCode();

    int getSectionFooterStringResId();

    int getSectionHeaderStringResId();

    void onBindViewHolder(RecyclerView.ViewHolder holder, T item);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onDestroy();

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
