/*
 * Adds a header line and a footer line around the rows. A downward pull of more than PULL_DISTANCE
 * while the first row shows calls onRefresh and shows the header; a footer tap, or the scroll
 * coming to rest at the end, calls onLoadMore and shows the loading text. Refresh and load-more
 * block each other, and each stays blocked until stopRefresh or stopLoadMore ends it.
 */
package com.nd.cloudoffice.crm.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

/**
 * A list that asks its listener for a refresh when pulled down from the top, and for the next page
 * when its footer is tapped or the last row scrolls into view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in pixels, the list must be pulled down from the top to refresh. */
    private static final int PULL_DISTANCE = 120;

    private IXListViewListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    /**
     * True from onRefresh until stopRefresh; while set, neither a new refresh nor a load-more
     * starts.
     */
    private boolean mRefreshing;
    /**
     * True from onLoadMore until stopLoadMore; while set, no refresh or further load-more starts.
     */
    private boolean mLoading;
    /**
     * -1 means no press has been recorded since the last release.
     */
    private float mDownY = -1;
    /**
     * Appended after the refreshing text when set.
     */
    private String mRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = line(context);
        mHeader.setVisibility(GONE);
        // Adding the header in the constructor puts it in place before any adapter is set.
        addHeaderView(mHeader, null, false);
        mFooter = line(context);
        mFooter.setText(R.string.crm_xlistview_footer_more);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The list holds one scroll listener, so a later setOnScrollListener call replaces this
        // one and stops loading at the end of the list.
        super.setOnScrollListener(this);
    }

    private static TextView line(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer goes in once, last, so that it stays below the rows.
        if (getFooterViewsCount() == 0) {
            // The footer's visibility follows any setPullLoadEnable call made before the adapter.
            addFooterView(mFooter, null, false);
            mFooter.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Hiding the footer does not stop scroll loads by itself; loadMore also checks this flag.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText(R.string.crm_xlistview_footer_more);
    }

    private void loadMore() {
        // Needs loading on, no load or refresh under way, and a listener; otherwise the call does
        // nothing.
        if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooter.setText(R.string.crm_xlistview_loading);
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Raw screen y is compared, so the pull is measured on screen: down at 300 and up
                // at 450 is 150, more than 120, and refreshes.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE
                        && mPullRefreshEnable && !mRefreshing && !mLoading && mListener != null) {
                    mRefreshing = true;
                    String updated = getContext().getString(R.string.crm_xlistview_refreshing);
                    mHeader.setText(mRefreshTime == null ? updated : updated + " " + mRefreshTime);
                    mHeader.setVisibility(VISIBLE);
                    mListener.onRefresh();
                }
                // Cleared after every release so that a release without a recorded press never
                // refreshes.
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this holds once the footer's position is
        // visible and the scroll has stopped.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
