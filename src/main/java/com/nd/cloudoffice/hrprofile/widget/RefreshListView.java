/*
 * A list that asks for more rows when scrolled to its end. The constructor adds a hidden loading
 * footer and makes the list its own scroll listener. onScroll then shows the footer and calls
 * onLoadingMore once, and mLoading blocks more calls until the owner calls hideFooterView, which
 * also decides whether loading may start again. Nothing loads until setFooterEnable(true) has been
 * called.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;

/**
 * 可加载更多的列表：滚到末尾时显示"加载中"底栏并通知监听者；没有更多数据后不再加载
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onLoadingMore();
    }

    private final TextView mFooter;
    private OnRefreshListener mListener;
    private boolean mFooterEnable;
    private boolean mLoading;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        // 12dp in pixels; at density 2 that is 24px of padding on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText(R.string.hrprofile_loading_more);
        mFooter.setVisibility(View.GONE);
        // Added as not selectable, so the footer row does not act as a pickable item.
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * @param enable 是否允许滚到末尾时加载更多
     */
    public void setFooterEnable(boolean enable) {
        mFooterEnable = enable;
    }

    /**
     * 加载结束时收起底栏
     *
     * @param canLoadMore false 表示已没有更多数据
     */
    public void hideFooterView(boolean canLoadMore) {
        mLoading = false;
        // Passing false stops any further loading until setFooterEnable(true) is called again.
        mFooterEnable = canLoadMore;
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is itself counted as an item, so more than 1 means there are rows beyond it.
        // The end is reached when the visible range covers the last item, e.g. first 10 + visible
        // 6 >= 16.
        if (mFooterEnable && !mLoading && mListener != null && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mListener.onLoadingMore();
        }
    }
}
