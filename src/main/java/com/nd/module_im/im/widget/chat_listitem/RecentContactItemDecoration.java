/*
 * Draws a divider under each visible conversation row from a given adapter position on, indented
 * past the avatar column. The constructor resolves both line drawables and the indent once.
 * onDrawOver works out the horizontal bounds for each laid-out child, and drawDivider picks the
 * drawable and the vertical placement.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 会话列表的分隔线
 */
public class RecentContactItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable shortLineBg;
    private Drawable longLineBg;
    /**
     * 从这个位置开始绘制分割线
     */
    private int fromPosition;
    /**
     * Left indent of the divider: the avatar size for the current font level plus 20dp, so the
     * line starts after the avatar.
     */
    private int contentOffset;

    public RecentContactItemDecoration(Context context, int fromPosition) {
        this.shortLineBg = CommonSkinUtils.getDrawable(context, R.drawable.chat_list_line_short_bg);
        this.longLineBg = CommonSkinUtils.getDrawable(context, R.drawable.chat_list_line_long_bg);
        this.fromPosition = fromPosition;
        int style = FontPref.getFontStyle();
        int defaultDimensionPixelSize = FontPref.getSizeByLevel(context, style, R.styleable.FontSize_avatar_size);
        this.contentOffset = defaultDimensionPixelSize + DisplayUtil.dip2px(context, 20);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = layoutManager.getPosition(child);
            // Rows before fromPosition get no divider; the position comes from the layout manager,
            // so it is the adapter position of the laid-out child.
            if (adapterPosition >= this.fromPosition) {

                int start = this.contentOffset;
                RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(child);
                if (childViewHolder instanceof RecentContactItemView) {

                    boolean up = ((RecentContactItemView) childViewHolder).isUp();
                    // Rows whose holder reports isUp get a line with no indent, because start
                    // drops to zero.
                    if (up) {
                        start = start - contentOffset;
                    }
                }
                int right = parent.getWidth() - parent.getPaddingRight();
                int left = start + parent.getPaddingLeft();

                // In right-to-left layouts the indent moves to the right end: the line runs from
                // the left padding to the width minus the right padding minus start.
                if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight() - start;
                }
                drawDivider(left, right, child, adapterPosition, c);
            }
        }
    }

    private void drawDivider(int left, int right, View child, int position, Canvas c) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Even positions use the short drawable and odd ones the long drawable; for example,
        // position 4 is short and position 5 is long.
        if (position % 2 == 0) {
            int height = shortLineBg.getIntrinsicHeight();
            // Centres the line on the child's bottom edge plus its bottom margin: with bottom 200,
            // margin 0 and height 2, the line spans 199 to 201.
            int top = child.getBottom() + layoutParams.bottomMargin - height / 2;
            int bottom = top + height;
            shortLineBg.setBounds(left, top, right, bottom);
            shortLineBg.draw(c);
        } else {
            int height = longLineBg.getIntrinsicHeight();
            int top = child.getBottom() + layoutParams.bottomMargin - height / 2;
            int bottom = top + height;
            longLineBg.setBounds(left, top, right, bottom);
            longLineBg.draw(c);
        }
    }
}
