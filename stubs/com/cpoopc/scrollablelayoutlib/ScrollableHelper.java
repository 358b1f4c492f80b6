package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/**
 * Stand-in for ScrollableLayout's helper (library not served): keeps the page whose view scrolls
 * with the header.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrent;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrent = container;
    }

    public View getScrollableView() {
        return mCurrent == null ? null : mCurrent.getScrollableView();
    }
}
