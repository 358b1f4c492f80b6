/*
 * Spaces grid cells by position. The left column, right column and first row get no outer margin,
 * and each inner column gap is split in half so two neighbours add up to mSpace.
 */
package com.nd.cloudoffice.product.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class ShowTextByGridDecoration extends RecyclerView.ItemDecoration {

    private int mColumn;
    private int mSpace;

    public ShowTextByGridDecoration(int column, int space) {
        this.mColumn = column;
        this.mSpace = space;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With mColumn 3 and mSpace 10, position 4 is column 1, row 1, giving left 5, right 5, top
        // 10. mColumn must be above zero, and an odd mSpace rounds down, so 9 gives a gap of 8.
        if (position % mColumn == 0) {
            outRect.left = 0;
        } else {
            outRect.left = mSpace/2;
        }

        if (position % mColumn == mColumn - 1) {
            outRect.right = 0;
        } else {
            outRect.right = mSpace/2;
        }

        if (position / mColumn == 0) {
            outRect.top = 0;
        } else {
            outRect.top = mSpace;
        }
    }

}
