/*
 * Wrapping tag container that can build its children from a BaseAdapter and can cap how many lines
 * show. The registered observer rebuilds all children through populate on any change or
 * invalidation. With a cap set, onMeasure runs after the superclass measure, hides children past
 * the cap and shrinks the height to the lines kept.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 自动换行的标签容器：子视图由适配器提供（数据变化时重建），可限制最多显示的行数
 */
public class FlowLayout extends com.nd.cloud.base.view.FlowLayout {

    private BaseAdapter mAdapter;
    private int mMaxLine = Integer.MAX_VALUE;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first so it stops rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // Makes every child visible again, because onMeasure returns early at the default cap and
        // children hidden under an earlier cap would otherwise stay hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        requestLayout();
    }

    private void populate() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Passing null as the convert view makes the adapter create a new view for every
                // item.
                addView(mAdapter.getView(i, null, this));
            }
        }
    }

    /**
     * 超过最大行数的子视图隐藏，高度只算前几行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMaxLine == Integer.MAX_VALUE) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int line = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childW > width) {
                line++;
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            boolean shown = line <= mMaxLine;
            child.setVisibility(shown ? VISIBLE : GONE);
            // Hidden children add no width or height, so once past the cap every later child stays
            // hidden too.
            if (shown) {
                lineWidth += childW;
                lineHeight = Math.max(lineHeight, childH);
            }
        }
        height += lineHeight;
        // The height never exceeds the superclass measure; it only shrinks to the kept lines plus
        // vertical padding.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height + getPaddingTop() + getPaddingBottom()));
    }
}
