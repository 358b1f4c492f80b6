package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for XRecyclerView (pull-to-refresh RecyclerView library, not served): a RecyclerView
 * that asks its listener for the next page when it is scrolled to its last row. Callers read the
 * fields loadingMoreEnabled, mFootViews, isLoadingData and mLoadingListener by name.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private final ArrayList<View> mFootViews = new ArrayList<View>();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFootViews.add(new LoadingMoreFooter(context));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * Ignored: this stub has no refresh header and never calls onRefresh, while the library turns
     * pull-to-refresh on or off.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /**
     * Ignored; the library sets the footer's progress animation.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        ((LoadingMoreFooter) mFootViews.get(0)).setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled && !isLoadingData
                && !canScrollVertically(1)) {
            isLoadingData = true;
            ((LoadingMoreFooter) mFootViews.get(0)).setState(LoadingMoreFooter.STATE_LAODING);
            mLoadingListener.onLoadMore();
        }
    }
}
