/*
 * Places child views left to right in rows, starting a new row when the next child would pass the
 * inner width, like words wrapping in a paragraph. onMeasure measures each child and sums row
 * heights and the widest row to size the layout when the parent does not fix its size. onLayout
 * groups the children into rows again using the real width, stores each row's views and height in
 * the two lists, and then places children row by row. Child sizes always include their margins, so
 * each child's params are cast to MarginLayoutParams.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rows of children as last placed by onLayout, rebuilt on each pass; each entry lines up with
     * the same index in mLineHeight.
     */
    private List<List<View>> mAllViews;
    /**
     * The height of each row, including the vertical margins of its tallest child.
     */
    private List<Integer> mLineHeight;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);{if(Boolean.FALSE){System.out.println(Hack.class);}}

        initParams();
    }

    private void initParams() {
        mAllViews = new ArrayList<>();
        mLineHeight = new ArrayList<>();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params here, which the casts in measuring
        // and placing depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * The list is empty until the first layout pass and is cleared and refilled on each one.
     */
    public List<Integer> getLineHeight() {
        return mLineHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();

        final int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();
        final int cCount = getChildCount();

        //确定布局所需宽高
        for(int index = 0; index < cCount; ++index) {
            View child = getChildAt(index);
            final MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            final int childW = child.getMeasuredWidth();
            final int childH = child.getMeasuredHeight();

            //超过可操控范围则另起一行
            if(lineWidth + childW + layoutParams.leftMargin + layoutParams.rightMargin > (width - getPaddingLeft() - getPaddingRight())) {
                //记录行高
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);

                lineWidth = 0;
                // The new row starts with the height of the child that opened it, and the max
                // below then keeps it.
                lineHeight = childH + layoutParams.topMargin + layoutParams.bottomMargin;

                lineViews = new ArrayList<>();
            }

            lineWidth += childW + layoutParams.leftMargin + layoutParams.rightMargin;
            lineHeight  = Math.max(lineHeight, childH + layoutParams.topMargin + layoutParams.bottomMargin);

            lineViews.add(child);
        }

        // The last row is never closed inside the loop, so it is added here; with no children this
        // adds one empty row of height 0.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        //摆放每个子View
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();

        final int lineCount = mAllViews.size();
        for (int lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
            lineViews = mAllViews.get(lineIdx);
            lineHeight = mLineHeight.get(lineIdx);

            for (int viewIdx = 0; viewIdx < lineViews.size(); ++viewIdx) {
                View child = lineViews.get(viewIdx);

                // GONE children are skipped only when placing, and they still count in row
                // grouping with their measured size.
                if(child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams layoutParams = (MarginLayoutParams)child.getLayoutParams();

                //左侧间距
                final int leftChild = lineLeft + layoutParams.leftMargin;

                //顶部间距
                final int topChild = lineTop + layoutParams.topMargin;

                final int rightChild = leftChild + child.getMeasuredWidth();
                final int bottomChild = topChild + child.getMeasuredHeight();

                child.layout(leftChild, topChild, rightChild, bottomChild);

                // The next child starts right after this child's width and both margins.
                lineLeft += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            }

            lineLeft = getPaddingLeft();
            // Each row starts at the left padding, one row height below the previous row.
            lineTop += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();

        //记录如果是wrap_content时设置的宽高
        int width = 0;
        int height = 0;

        //记录每一行的宽高，width/height
        int lineWidth = 0;
        int lineHeight = 0;

        for (int index = 0; index < count; ++index) {
            View child = getChildAt(index);

            // measureChild gives each child its size before it is grouped, and onLayout later
            // reads that size back.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams layoutParams = (MarginLayoutParams)child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            final int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            //宽度是否需要换行？
            if(lineWidth + childWidth > (selfWidth - getPaddingLeft() - getPaddingRight())) {
                //记录新的宽度
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                //记录新的高度
                height += lineHeight;
                lineHeight = childHeight;
            }
            else {
                //还在一行
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            //处理最后一个子View
            if(index == count - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        //如果宽高的模式是精确模式，那么宽/高就用父容器传过来的值
        setMeasuredDimension((selfWidthMode == MeasureSpec.EXACTLY) ? selfWidth : (width + getPaddingLeft() + getPaddingRight()),
                             (selfHeightMode == MeasureSpec.EXACTLY) ? selfHeight : (height + getPaddingTop() + getPaddingBottom()));
    }
}
