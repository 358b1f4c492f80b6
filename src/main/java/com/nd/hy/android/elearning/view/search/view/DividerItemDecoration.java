package com.nd.hy.android.elearning.view.search.view;

import android.content.Context;

/** The line between the rows of the search results (the support library's divider). */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    /** orientation: 0 horizontal, 1 vertical (as in LinearLayoutManager). */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
