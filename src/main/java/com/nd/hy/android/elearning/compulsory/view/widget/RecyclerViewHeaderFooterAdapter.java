/*
 * Adds nothing to the shared e-learning header and footer adapter. The layout manager and
 * intermediary go to its constructor unchanged.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.support.v7.widget.RecyclerView;

/** The compulsory-study screens' header and footer adapter. */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
