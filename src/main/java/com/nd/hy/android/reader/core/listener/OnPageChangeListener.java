package com.nd.hy.android.reader.core.listener;

/** Told before and after the reader turns to another page; true from the first cancels the turn. */
public interface OnPageChangeListener {
    boolean onBeforePageChanged(int currentPageNumber, int nextPageNumber);

    void onAfterPageChanged(int currentPageNumber);
}
