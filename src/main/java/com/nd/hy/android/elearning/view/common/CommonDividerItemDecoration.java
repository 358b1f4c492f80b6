/*
 * Reserves a gap of size pixels after each list item and paints that gap in one colour. The gap
 * goes below the item in a vertical list and to its right otherwise.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A line of a colour and thickness between the rows of a list. */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * size is in pixels and serves both as the reserved gap and as the painted thickness.
     */
    private final int size;
    private final Paint paint = new Paint();

    public CommonDividerItemDecoration(Context context, int orientation, int colorRes, int size) {
        this.orientation = orientation;
        this.size = size;
        // colorRes is a colour resource id, resolved once here.
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL is handled as horizontal, and
        // each child, the last one included, gets the gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rectangle spans the list's width inside its padding and runs from the
                // child's bottom edge down by size. With size 4 and a child ending at 120, it
                // covers 120 to 124, which is the gap reserved in getItemOffsets.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
