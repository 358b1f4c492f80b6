/*
 * Shows one of three state panels (empty, loading, load failed) inside a fragment whose layout
 * ele_common_state holds all three. onViewCreated looks the panels up, makes the fragment their
 * click listener and starts on the loading panel. After that, callers switch panels through
 * showState. setState and getState only record and read a number, and showState never writes it.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.R;

/**
 * 加载状态页
 *
 */
public final class CommonStateFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CommonStateFragment";
    // ///////////////////////////////////////////////////////////////////////////
    // 加载状态
    // ///////////////////////////////////////////////////////////////////////////
    public static final int COMMON_STATE_NONE = 0;
    /**
     * These are the state codes for showState. NONE (0), or any value that matches no case, leaves
     * every panel hidden.
     */
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;


    private EmptyView emptyView;
    private LoadingView loadingView;
    private LoadFailView loadFailView;

    /**
     * Holds the last value passed to setState and starts at 0.
     */
    private int currentState;


    public static CommonStateFragment newInstance(Bundle bundle) {
        CommonStateFragment fragment = new CommonStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_common_state, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain views with ids state_empty, state_loading and state_load_fail of
        // these three panel types, since the casts here are unchecked.
        emptyView = (EmptyView) view.findViewById(R.id.state_empty);
        emptyView.setOnClickListener(this);

        loadingView = (LoadingView) view.findViewById(R.id.state_loading);
        loadingView.setOnClickListener(this);

        loadFailView = (LoadFailView) view.findViewById(R.id.state_load_fail);
        loadFailView.setOnClickListener(this);

        showState(COMMON_STATE_LOADING);
    }

    /**
     * Clicks on any of the three panels arrive here and have no effect.
     */
    @Override
    public void onClick(View v) {

    }

    public int getState() {
        return currentState;
    }

    public void setState(int state) {
        currentState = state;
    }

    /**
     * Hides all panels first, so at most one is visible afterwards; for example,
     * showState(COMMON_STATE_EMPTY) leaves only the empty panel shown.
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

    /**
     * Skips null views, so a showState call before onViewCreated has assigned the panels does
     * nothing instead of throwing.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
