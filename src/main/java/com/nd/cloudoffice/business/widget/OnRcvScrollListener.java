/*
 * Calls onBottom once scrolling settles with the last row in view.
 */
package com.nd.cloudoffice.business.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Tells onBottom when a list stops scrolling at its last row. */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Fires only when the list is idle, its layout manager is linear and not empty, and the
        // last row shows. For example, with 20 rows it fires when position 19 is visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager && lm.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            onBottom();
        }
    }

    /**
     * Empty here; subclasses override it.
     */
    public void onBottom() {
    }
}
