/*
 * A GridView that watches touches for a downward pull that starts while the grid is scrolled to
 * its top, and calls its listener when the finger lifts. The caller places the header TextView. It
 * is shown while setPullRefreshCompleted(false) is in force and hidden again by
 * setPullRefreshCompleted(true). The loading-more flag is only stored for callers to set and read.
 */
package com.nd.erp.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.erp.cloudoffice.view.R;

/**
 * A grid that asks its listener to refresh when pulled down from its top. The header view tells
 * the state and is placed by the caller above the grid.
 */
public class PullRefreshGridView extends GridView {

	public interface PullToRefreshListener {
		void onPullToRefreshing();
	}

	/** How far, in pixels, the grid must be pulled down to refresh. */
	private static final int PULL_DISTANCE = 120;

	private final TextView mHeaderView;
	private PullToRefreshListener mListener;
	/**
	 * True means no refresh is running; it starts true, matching the header's initial GONE.
	 */
	private boolean mPullRefreshCompleted = true;
	private boolean mLoadingMoreCompleted = true;
	/**
	 * -1 means no pull is in progress, either because no gesture is under way or because the
	 * gesture did not start at the top.
	 */
	private float mDownY = -1;

	public PullRefreshGridView(Context context) {
		this(context, null);
	}

	public PullRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText(R.string.cloudhome_refreshing);
		mHeaderView.setVisibility(View.GONE);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setOnPullToRefreshingListener(PullToRefreshListener listener) {
		mListener = listener;
	}

	public boolean isPullRefreshCompleted() {
		return mPullRefreshCompleted;
	}

	public void setPullRefreshCompleted(boolean completed) {
		mPullRefreshCompleted = completed;
		mHeaderView.setVisibility(completed ? View.GONE : View.VISIBLE);
	}

	public boolean isLoadingMoreCompleted() {
		return mLoadingMoreCompleted;
	}

	public void setLoadingMoreCompleted(boolean completed) {
		mLoadingMoreCompleted = completed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The grid counts as at the top when it is empty, or when the first item is shown and its
		// top edge has not scrolled above the grid's top.
		boolean atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made at the top can start a pull.
				mDownY = atTop ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				// Example: a press at y=50 released at y=200 moves 150, which is more than 120, so
				// it refreshes; released at y=170 it moves exactly 120 and nothing happens.
				// Calling the listener changes neither the completed flag nor the header; the
				// caller does that.
				if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && mListener != null) {
					mListener.onPullToRefreshing();
				}
				mDownY = -1;
				break;
			default:
				break;
		}
		// The event still goes to GridView, so scrolling and item clicks behave as usual.
		return super.onTouchEvent(ev);
	}
}
