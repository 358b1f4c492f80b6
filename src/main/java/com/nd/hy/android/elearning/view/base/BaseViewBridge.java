/*
 * The calls a presenter makes on a list screen: pull-to-refresh control, toasts, and one of the
 * loading, empty, failed or content states.
 */
package com.nd.hy.android.elearning.view.base;

import android.support.v4.widget.SwipeRefreshLayout;

/** What a list screen shows of its data's state. */
public interface BaseViewBridge<T> {
    void showRefresh();

    void dismissRefresh();

    void setRefreshEnable(boolean enabled);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void showToast(String toast);

    void showLoading();

    void showEmpty();

    void showLoadFail();

    void showContent(T data);
}
