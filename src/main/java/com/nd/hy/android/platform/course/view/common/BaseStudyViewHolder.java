package com.nd.hy.android.platform.course.view.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of the catalogue list; the study policy makes one for each row type. */
public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseStudyViewHolder(View itemView) {
        super(itemView);
        onBindView(itemView);
    }

    public abstract void onBindView(View rootView);

    public abstract void onPopulateView(int position, CatalogListItem<T> catalogListItem);

    /** The row's item when its view leaves the window, or null. */
    public CatalogListItem<T> onViewDetachedFromWindow() {
        return null;
    }
}
