/*
 * A vertical scroll wheel of titles in which the row at the offset position is the chosen one.
 * setItems builds the rows, with mOffset blank rows before and after so the first and last items
 * can reach that position. Scrolling, taps and setSeletion all change mSelected, refresh recolours
 * the rows to match, and select reports each change to the listener. Every row is mItemHeight
 * tall, which is also the scroll step, so a scroll y of i * mItemHeight puts item i in place.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.entity.WheelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直滚动的各项，停在中间一行的为选中项（上下各留 offset 行空白）；点一项也可选中
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item, long id);
    }

    private final LinearLayout mContainer;
    private final List<WheelObject> mItems = new ArrayList<>();
    /**
     * Sets the blank rows at each end. It only shapes the rows built by the next setItems, so set
     * it before that call.
     */
    private int mOffset = 1;
    private int mSelected;
    private int mItemHeight;
    private OnWheelViewListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        // 40dp in pixels, used both as the row height and to map a scroll position to an item
        // index.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    public void setItems(List<? extends WheelObject> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(row("", -1));
        }
        for (int i = 0; i < mItems.size(); i++) {
            mContainer.addView(row(mItems.get(i).getTitle(), i));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(row("", -1));
        }
        refresh();
        // With no items the stored selection is left alone, so a setSeletion made before the items
        // arrive is applied here, clamped: setSeletion(5) followed by 3 items selects index 2.
        if (!mItems.isEmpty()) {
            setSeletion(mSelected);
        }
    }

    /**
     * 选中第 index 项并滚到中间
     */
    public void setSeletion(final int index) {
        if (mItems.isEmpty()) {
            // Kept for the next setItems, which clamps it to the new list.
            mSelected = Math.max(0, index);
            return;
        }
        final int target = Math.max(0, Math.min(index, mItems.size() - 1));
        mSelected = target;
        refresh();
        // Posted so the scroll runs once the rows are laid out. As it moves, onScrollChanged
        // selects each row it passes and ends on target.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, target * mItemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return mSelected;
    }

    private TextView row(String text, final int index) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        // Blank padding rows get index -1 and no click handler.
        if (index >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select notifies the listener, then setSeletion scrolls the tapped row into
                    // place.
                    select(index);
                    setSeletion(index);
                }
            });
        }
        return tv;
    }

    private void select(int index) {
        // Indexes with no item are ignored, so scroll positions past the items change nothing.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mSelected = index;
        refresh();
        if (mListener != null) {
            mListener.onSelected(index, mItems.get(index).getTitle(), mItems.get(index).getId());
        }
    }

    private void refresh() {
        // Item i is child i + mOffset because of the leading blank rows. The child-count bound
        // stops the loop early if there are fewer rows than items.
        for (int i = 0; i < mItems.size() && i + mOffset < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i + mOffset)).setTextColor(i == mSelected ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Picks the nearest row: with mItemHeight at 80px, t = 130 gives 1.625, which rounds to 2.
        int index = Math.round(t / (float) mItemHeight);
        if (index != mSelected) {
            select(index);
        }
    }
}
