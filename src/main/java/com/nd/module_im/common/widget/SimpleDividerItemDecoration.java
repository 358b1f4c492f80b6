/*
 * Draws a fixed-colour line, about half a dp thick, just below each child currently laid out, over
 * the rows and between the list's left and right padding.
 */
package com.nd.module_im.common.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A thin grey line under each row of a list. */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SimpleDividerItemDecoration(Resources resources) {
        paint.setColor(0xffdddddd);
        // Half the density, rounded, and never under one pixel: density 1 gives round(0.5)=1,
        // density 3 gives round(1.5)=2.
        height = Math.max(1, Math.round(resources.getDisplayMetrics().density / 2));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // No item offsets are set, so the line covers the top of the next row rather than
            // adding space between rows.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
