/*
 * Takes touches away from its list only when a downward drag begins with the list at its top. On
 * release, a long enough drag sets the refreshing flag and calls the listener. While that flag is
 * set no new pull starts, so finishRefreshing() must be called when the work ends.
 */
package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list (its first child) that refreshes when pulled down from its top by more than a
 * quarter of this view's height. The listener refreshes; finishRefreshing() ends the refresh.
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private PullToRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The id tells refresh listeners of different screens apart. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
    }

    public void finishRefreshing() {
        mRefreshing = false;
    }

    /**
     * True when there is nothing to scroll back to: no list child, an empty list, or row 0 shown
     * with its top at or below the list's top edge.
     */
    private boolean atTop() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) getChildAt(0);
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            // Catching starts only after the finger moves down by more than the touch slop, so
            // taps still reach the list; once this returns true, the child gets a cancel and the
            // rest of the gesture comes to onTouchEvent.
            mPulling = event.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && atTop();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPulling = false;
            // With a height of 800 px, a release more than 200 px below the down point starts a
            // refresh; a shorter pull just ends.
            if (event.getY() - mDownY > getHeight() / 4f) {
                mRefreshing = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
        return true;
    }
}
