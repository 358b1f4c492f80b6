/*
 * Thin subclass that lets e-exam lists pass their RecyclerViewHeaderFooterAdapter to the exam
 * centre's load-more helper; all behaviour is inherited.
 */
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

/** The e-exam lists' next-page loader: the exam centre's. */
public class RecyclerViewLoadMoreUtil
        extends com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil {
    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        // The arguments go to the parent unchanged.
        super(context, recyclerView, adapter);
    }
}
