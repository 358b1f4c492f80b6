/*
 * Reserves one pixel after each row: below it for orientation 1, to its right otherwise. Nothing
 * is drawn, so the list's background shows through the gap.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A one-pixel gap between a list's rows, vertical (1) or horizontal (0). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than 1 counts as horizontal.
        if (mOrientation == 1) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }
}
