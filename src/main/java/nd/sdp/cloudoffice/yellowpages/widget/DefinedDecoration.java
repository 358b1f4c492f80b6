/*
 * Item decoration that reserves a gap after each item and paints a drawable into it: on the right
 * for HORIZONTAL, and below for any other orientation value. getItemOffsets and onDraw both take
 * the gap from size(), so the space reserved and the space painted match.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分隔线：以指定图片画在每项之后（0 横向列表画竖线，1 纵向列表画横线）
 */
public class DefinedDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DefinedDecoration(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = context.getResources().getDrawable(drawableId);
    }

    /**
     * Uses the drawable's intrinsic width or height; 0 or less, as for a drawable with no
     * intrinsic size, falls back to 1 pixel.
     */
    private int size() {
        int size = mOrientation == HORIZONTAL ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == HORIZONTAL) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size(), child.getBottom());
            } else {
                // E.g. a 2px-high divider under a child whose bottom is 100 fills y 100..102
                // across the child's width.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size());
            }
            mDivider.draw(c);
        }
    }
}
