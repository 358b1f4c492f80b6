/*
 * Adds a text footer to a RecyclerViewHeaderFooterAdapter and calls a listener for the next page
 * when a linear list is scrolled down to its last item. loadState controls both ways in: scrolling
 * triggers only in state 3, and tapping the footer only in state 1. loadMore sets state 0 before
 * calling the listener, so further scrolls do nothing until the caller reports its result through
 * setBottomState.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * Loads the next page when the list is scrolled to its end, with a footer telling the state:
 * 0 loading, 1 failed (tap to retry), 2 all loaded, 3 more to load, 4 nothing.
 */
public class RecyclerViewLoadMoreUtil {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerViewHeaderFooterAdapter adapter;
    private final TextView footer;
    private LoadMoreListener listener;
    /**
     * Starts at 3, so the first scroll to the end loads.
     */
    private int loadState = 3;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (loadState == 1) {
                    loadMore();
                }
            }
        });
        adapter.addFooter(footer);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager lm = view.getLayoutManager();
                // The layout manager's item count includes headers and footers, so the footer
                // coming into view counts as reaching the end; dy > 0 limits this to downward
                // scrolls.
                if (dy > 0 && loadState == 3 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Without a listener nothing happens and the state stays as it was.
        if (listener != null) {
            setBottomState(0);
            listener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setBottomState(int state) {
        loadState = state;
        // The state indexes this array, so 0 to 4 pick its texts in order. Any other state, such
        // as -1 or 5, leaves the footer text empty.
        int[] texts = {R.string.hyeec_loading_more, R.string.hyeec_load_fail, R.string.hyeec_all_loaded,
                R.string.hyeec_load_more, R.string.hyeec_no_data};
        footer.setText(state >= 0 && state < texts.length ? footer.getContext().getString(texts[state]) : "");
        // The whole adapter is refreshed so the footer shows the new text.
        adapter.notifyDataSetChanged();
    }
}
