/*
 * Flow layout that places adapter-built tag views from left to right and wraps to a new line when
 * the next tag would cross the right padding. setAdapter attaches one observer and calls
 * drawLayout, which rebuilds every child from the adapter, capped at eight while hidden mode is
 * on. onMeasure and onLayout apply the same wrap rule: onMeasure totals the height and onLayout
 * places the children. Spacing and minimum height come from TagCloudConfiguration in init.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 标签云控件 */
public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(int pos);
    }

    private int mLineSpacing;
    private int mTagSpacing; // 标签间距
    private int mMinHeight;
    /**
     * When true, drawLayout shows at most eight tags. setHide alone does not redraw, so the change
     * appears on the next setAdapter or data change.
     */
    private boolean isHide = false;

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    private DataChangeObserver mObserver;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TagCloudConfiguration configuration = new TagCloudConfiguration(context, attrs);
        mLineSpacing = configuration.getLineSpacing();
        mTagSpacing = configuration.getTagSpacing();
        mMinHeight = configuration.getMinHeight();
    }


    public TagCloudLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void drawLayout() {
        if (mAdapter == null) {
            return;
        }
        // Children are removed before the empty check, so an emptied adapter leaves the layout
        // blank.
        removeAllViews();
        if (mAdapter.getCount() == 0) {
            return;
        }
        int num = mAdapter.getCount();

        if (isHide) {
            num = num > 8 ? 8 : num; // 当前展示8个标签
        }

        for (int i = 0; i < num; i++) {
            // Passing a null convertView asks the adapter for a new view on every rebuild.
            View view = mAdapter.getView(i, null, null);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });

            this.addView(view);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public boolean isHide() {
        return isHide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int parentLeft = getPaddingLeft();
        // Coordinates are relative to this view, so the right edge is its own width.
        final int parentRight = right - left;
        final int parentTop = getPaddingTop();

        int childLeft = parentLeft;
        int childTop = parentTop;

        int lineHeight = 0;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // Wraps when the tag plus the right padding would pass the right edge: x returns to
            // the left padding, and y moves down by the tallest tag on the finished line plus
            // mLineSpacing.
            if (childLeft + childWidth + getPaddingRight() > parentRight) {
                childLeft = parentLeft;
                childTop += lineHeight + mLineSpacing;
                lineHeight = childHeight;
            }
            lineHeight = Math.max(childHeight, lineHeight);
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth + mTagSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a wanted size of 0 returns the parent's size only for an EXACTLY spec;
        // AT_MOST and UNSPECIFIED give 0.
        final int selfWidth = resolveSize(0, widthMeasureSpec);

        final int childLeft = this.getPaddingLeft();
        final int childTop = this.getPaddingTop();
        int childRight = this.getPaddingRight();
        final int childBottom = this.getPaddingBottom();

        int childMaxHeight = 0;

        int mode = MeasureSpec.getMode(heightMeasureSpec);

        int widthUsed = childLeft;
        int heightUsed = childTop;

        int lineHeight = 0;
        for (int i = 0, j = getChildCount(); i < j; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children get the parent's specs minus this view's padding.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, childLeft + childRight, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, childTop + childBottom, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Example with no padding, selfWidth 300, tags 120 wide and 40 tall, mTagSpacing 10
            // and mLineSpacing 8. The first two tags bring widthUsed to 130 and then 260. The
            // third gives 260 + 120 = 380 > 300, so it wraps and heightUsed becomes 48, giving a
            // final height of 48 + 40 = 88.
            if (widthUsed + childWidth + childRight > selfWidth) {
                heightUsed += mLineSpacing + lineHeight;
                lineHeight = childHeight;
                widthUsed = childLeft;
            }
            lineHeight = Math.max(childHeight, lineHeight);

            widthUsed += childWidth + mTagSpacing;
        }

        childMaxHeight = heightUsed + lineHeight + childBottom + 0;

        // A positive mMinHeight raises a shorter result to the minimum under every height mode.
        // resolveSize then still caps it at an AT_MOST limit or replaces it under EXACTLY.
        if (mMinHeight > 0) {
            if (mode == MeasureSpec.AT_MOST && childMaxHeight <= mMinHeight) {
                childMaxHeight = mMinHeight;
            }
            if (mode == MeasureSpec.UNSPECIFIED && childMaxHeight <= mMinHeight) {
                childMaxHeight = mMinHeight;
            }
            if (mode == MeasureSpec.EXACTLY && childMaxHeight <= mMinHeight) {
                childMaxHeight = mMinHeight;
            }
        }

        setMeasuredDimension(selfWidth, resolveSize(childMaxHeight, heightMeasureSpec));
    }

    /**
     * 设置数据源
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The observer is made once and moved to whichever adapter is current.
        if (mObserver == null) {
            mObserver = new DataChangeObserver();
        }
        mAdapter.registerDataSetObserver(mObserver);
        drawLayout();
    }

    /**
     * 设置是否展示所有标签 ， false--全部展示 ， true--展示8个
     *
     * @param hide
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.mListener = listener;
    }

    class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Any adapter change rebuilds all children and picks up the current eight-tag cap.
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

}
