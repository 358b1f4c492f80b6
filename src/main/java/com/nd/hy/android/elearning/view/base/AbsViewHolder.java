package com.nd.hy.android.elearning.view.base;

import android.view.View;

/** A list row's views: found once when the row is made, filled for each item. */
public abstract class AbsViewHolder<T> {
    protected final View itemView;

    public AbsViewHolder(View view) {
        this.itemView = view;
        onBindView(view);
    }

    /** Finds the row's views. */
    public void onBindView(View view) {
    }

    public abstract void populateView(T data);
}
