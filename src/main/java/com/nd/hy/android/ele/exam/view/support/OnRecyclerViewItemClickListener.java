package com.nd.hy.android.ele.exam.view.support;

/** Told of a tap on a row of a list. */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
}
