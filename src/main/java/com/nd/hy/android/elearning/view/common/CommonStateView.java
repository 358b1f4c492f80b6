/*
 * Stacks the same three state panels as the fragment version and switches between them as a
 * reusable view. Each constructor inflates ele_common_state as children of this view; the panels
 * are looked up in onFinishInflate, which also shows the loading panel. After that, showState or
 * its shortcuts (showLoading, showEmpty, showLoadFail, showContent) pick a panel, and the setters
 * adjust the texts, the image and the load-fail listener.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.R;

/**
 * 加载状态页
 */
public class CommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";
    // ///////////////////////////////////////////////////////////////////////////
    // 加载状态
    // ///////////////////////////////////////////////////////////////////////////
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * Matches no case in showState, so showContent uses it to leave all three panels hidden.
     */
    public static final int COMMON_STATE_HIND = 7;
    private EmptyView emptyView;
    private LoadingView loadingView;
    private LoadFailView loadFailView;
    /**
     * Only setState writes this; showState leaves it unchanged.
     */
    private int currentState;

    public CommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    /**
     * The panel fields are assigned in onFinishInflate, so this setter and the ones below need
     * that to have run first.
     */
    public void setEmptyDefaultImage(int resourceId) {
        emptyView.setDefaultImage(resourceId);
    }

    public void setEmptyTipString1(String content) {
        emptyView.getTvHint().setText(content);
    }

    public void setEmptyTipString2(String content) {
        emptyView.getTvHint2().setText(content);
    }

    /**
     * Replaces the load-fail hint with the ele_listview_loadfail string resource.
     */
    public void setLodingFailClickString() {
        loadFailView.setTvHint(R.string.ele_listview_loadfail);

    }

    /**
     * Sets the listener on the whole load-fail panel, replacing any earlier one, so taps anywhere
     * on it reach the given listener.
     */
    public void setmLoadFailViewOnClick(OnClickListener onClick) {
        loadFailView.setOnClickListener(onClick);
    }

    public int getState() {
        return currentState;
    }

    public void setState(int state) {
        currentState = state;
    }

    /**
     * Hides all panels, then shows the one matching state; for COMMON_STATE_NONE or
     * COMMON_STATE_HIND none is shown.
     */
    public void showState(int state) {
        setViewVisibility(emptyView, View.GONE);
        setViewVisibility(loadingView, View.GONE);
        setViewVisibility(loadFailView, View.GONE);

        switch (state) {
            case COMMON_STATE_EMPTY:
                setViewVisibility(emptyView, View.VISIBLE);
                break;
            case COMMON_STATE_LOADING:
                setViewVisibility(loadingView, View.VISIBLE);
                break;
            case COMMON_STATE_LOAD_FAIL:
                setViewVisibility(loadFailView, View.VISIBLE);
                break;
        }

    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);

    }

    public void showContent() {
        showState(COMMON_STATE_HIND);

    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views are fetched here because the inflated children are complete; the ids
        // must belong to EmptyView, LoadingView and LoadFailView.
        emptyView = (EmptyView) findViewById(R.id.state_empty);

        loadingView = (LoadingView) findViewById(R.id.state_loading);

        loadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        showState(COMMON_STATE_LOADING);
    }
}
