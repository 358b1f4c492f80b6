package com.nd.hy.android.elearning.support;

/** A tap on a row of a list, or on its "load more" row. */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);

    void onLoadMoreClick();
}
