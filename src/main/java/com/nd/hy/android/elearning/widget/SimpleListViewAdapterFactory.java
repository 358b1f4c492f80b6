/*
 * Wraps either an AbsBaseAdapter or a RecyclerView.Adapter behind one getView and getCount pair,
 * so a caller can build item views one position at a time whichever kind it holds. The constructor
 * that is used fixes adapterType: 0 for the base adapter and 1 for the recycler adapter.
 */
package com.nd.hy.android.elearning.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.exception.CreatViewException;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;

/**
 * adapter工厂
 * 
 */
public class SimpleListViewAdapterFactory implements View.OnClickListener {

    private AbsBaseAdapter baseAdapter;
    private RecyclerView.Adapter recyclerAdapter;

    private int adapterType = 0;

    public SimpleListViewAdapterFactory(AbsBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
        this.adapterType = 0;
    }

    public SimpleListViewAdapterFactory(RecyclerView.Adapter adapter) {
        this.recyclerAdapter = adapter;
        this.adapterType = 1;
    }

    public View getView(ViewGroup parent, int position) throws CreatViewException {
        try {
            View targetView;
            if (adapterType == 0) {
                // A null convertView means every call inflates a new view and nothing is recycled.
                targetView = baseAdapter.getView(position, null, parent);
            } else {
                // The view type requested is the one the adapter reports for this position.
                RecyclerView.ViewHolder holder = recyclerAdapter.createViewHolder(parent,
                        recyclerAdapter.getItemViewType(position));
                // The holder is created and bound here, and only its itemView is returned to the
                // caller.
                recyclerAdapter.onBindViewHolder(holder, position);
                targetView = holder.itemView;
            }
            return targetView;
        } catch (Exception ex) {
            // Any failure, such as a position out of range, surfaces as CreatViewException without
            // the original exception.
            throw new CreatViewException();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public int getCount() {
        int count = 0;
        try {
            if (adapterType == 0) {
                count = baseAdapter.getCount();
            } else {
                count = recyclerAdapter.getItemCount();
            }
        } catch (Exception e) {
            // On failure the error is printed and 0 is returned, so callers see an empty adapter.
            e.printStackTrace();
        }
        return count;
    }
}
