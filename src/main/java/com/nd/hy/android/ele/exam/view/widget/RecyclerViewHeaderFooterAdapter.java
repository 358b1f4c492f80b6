package com.nd.hy.android.ele.exam.view.widget;

import android.support.v7.widget.RecyclerView;

/** The e-exam lists' header and footer adapter: the exam centre's. */
public class RecyclerViewHeaderFooterAdapter
        extends com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter {
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary<?> intermediary) {
        super(layoutManager, intermediary);
    }
}
