/*
 * Base fragment that lets list screens show exactly one of three hint views (empty list, network
 * error, loading) and listens on the local broadcast bus while started. Subclasses hand over the
 * three views through setHintView and then call the display methods. Showing any one view hides
 * the other two. Each visibility change is posted to the activity's UI thread and dropped unless
 * the fragment is resumed. Subclasses supply refresh(boolean).
 */
package com.nd.erp.schedule.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class MainAbsFragment extends Fragment {

    BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private static final String ACTION_REFRESH = "com.nd.erp.refresh_btn.click";
    private TextView mTvEmptyData;
    private TextView mTvNetworkError;
    private LinearLayout mLlLoading;

    private IntentFilter mFilter = new IntentFilter(ACTION_REFRESH);


    /**
     * Showing passes false to the other two setters, which stop there because they only cascade on
     * true.
     */
    void displayListEmpty(boolean display) {
        displayView(mTvEmptyData, display);
        if (display) {
            displayNetworkError(false);
            displayLoading(false);
        }
    }

    void displayLoading(boolean display) {
        displayView(mLlLoading, display);
        if (display) {
            displayListEmpty(false);
            displayNetworkError(false);
        }
    }

    void displayNetworkError(boolean display) {
        displayView(mTvNetworkError, display);
        if (display) {
            displayListEmpty(false);
            displayLoading(false);
        }
    }

    void displayView(View view, boolean display) {
        // Skips views not yet provided through setHintView, and skips while paused or stopped, so
        // a change requested then is lost rather than applied later.
        if (view==null||!this.isResumed()){
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (display) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setHintView(TextView tvEmptyData, TextView tvNetworkError, LinearLayout linearLayout){
        mTvEmptyData = tvEmptyData;
        mTvNetworkError = tvNetworkError;
        mLlLoading=linearLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters the receiver registered in onStart, keeping the two calls paired for each
        // start/stop cycle.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshReceiver, mFilter);
    }

    protected void refresh() {
        refresh(false);
    }

    protected abstract void refresh(boolean isRefresh);
}
