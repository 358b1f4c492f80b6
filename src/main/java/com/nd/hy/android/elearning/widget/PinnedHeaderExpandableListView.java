package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** An expandable list whose first visible group's header is asked for and updated by a listener. */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /** Makes and fills the header pinned on top of the list. */
    public interface OnHeaderUpdateListener {
        android.view.View getPinnedHeader();

        void updatePinnedHeader(android.view.View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        this.headerUpdateListener = listener;
    }

    public OnHeaderUpdateListener getOnHeaderUpdateListener() {
        return headerUpdateListener;
    }
}
