package com.nd.hy.android.elearning.widget;

import android.support.v7.widget.RecyclerView;

/** A recycler adapter with header and footer views around the rows of an intermediary. */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }

    public int getFooterCount() {
        return getItemCount() - getHeaderCount() - getIntermediaryItemCount();
    }

    public int getIntermediaryCount() {
        return getIntermediaryItemCount();
    }
}
