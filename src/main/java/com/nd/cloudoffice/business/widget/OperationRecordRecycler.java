/*
 * Load-more list that, after the superclass finishes a load, refreshes one item near the boundary
 * between the old rows and the newly added ones.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;

public class OperationRecordRecycler extends LoadMoreRecyclerView {
    public OperationRecordRecycler(Context context) {
        super(context);
    }

    public OperationRecordRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationRecordRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void notifyLoadMoreFinish(final int addedCount) {
        super.notifyLoadMoreFinish(addedCount);
        // Posted so it runs after the current work on the view. The position is item count minus
        // addedCount minus 2, e.g. 25 items with 10 added refreshes position 13.
        post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter adapter = getAdapter();
                adapter.notifyItemChanged(adapter.getItemCount() - addedCount - 2);
            }
        });
    }
}
