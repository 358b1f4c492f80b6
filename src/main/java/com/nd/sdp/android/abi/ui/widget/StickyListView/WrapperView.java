/*
 * Lays out a vertical row: an optional header above an item view. update swaps in new views only
 * when they differ from the ones it holds, and detaches each from any former parent before adding
 * it.
 */
package com.nd.sdp.android.abi.ui.widget.StickyListView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a sectioned list: the section header (when the row starts a section) above the
 * adapter's item view.
 */
class WrapperView extends LinearLayout {

    View mItem;
    View mHeader;

    WrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void update(View item, View header) {
        if (mHeader != header) {
            if (mHeader != null) {
                removeView(mHeader);
            }
            if (header != null) {
                // A recycled header may still sit in another row, and a view can have only one
                // parent, so addView would throw without this detach.
                if (header.getParent() != null) {
                    ((android.view.ViewGroup) header.getParent()).removeView(header);
                }
                addView(header, 0);
            }
            mHeader = header;
        }
        if (mItem != item) {
            if (mItem != null) {
                removeView(mItem);
            }
            if (item.getParent() != null) {
                ((android.view.ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
            mItem = item;
        }
    }
}
