/*
 * Shows a vertical list of text rows inside a scroll view and keeps one row highlighted as
 * selected. setItems rebuilds every row from the padded item list, so the offset must be set
 * before it. Taps on real items and setSeletion both go through select, which recolours all rows.
 * Only taps call the listener.
 */
package com.nd.cloudoffice.joblog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of choices; the one tapped is selected and told to the listener. The offset
 * puts that many blank rows above and below the items, so an item's index counts them.
 */
public class JbWheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Holds one TextView per padded item, in the same order, so a child index equals an item
     * index.
     */
    private final LinearLayout mColumn;
    private final List<String> mItems = new ArrayList<String>();
    private int mOffset;
    /**
     * An index in the padded list, not in the caller's items.
     */
    private int mSelected;
    private OnWheelViewListener mListener;

    public JbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        addView(mColumn);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        // With offset 1 and items a, b, c, the padded list is blank, a, b, c, blank.
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(items);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mColumn.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(mItems.get(i));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 12, 0, 12);
            // Only rows of real items take taps; in the example that is indexes 1 to 3.
            if (i >= mOffset && i < mItems.size() - mOffset) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                        if (mListener != null) {
                            // The index passed on counts the blank rows, so tapping a gives 1.
                            mListener.onSelected(index, mItems.get(index));
                        }
                    }
                });
            }
            mColumn.addView(row);
        }
        // Reapplies the last selected index to the new rows.
        select(mSelected);
    }

    /** Selects the item at the position in the given items (without the offset). */
    public void setSeletion(int position) {
        select(position + mOffset);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mColumn.getChildCount(); i++) {
            mColumn.getChildAt(i).setSelected(i == index);
            ((TextView) mColumn.getChildAt(i)).setTextColor(i == index ? 0xFF2E8AE6 : 0xFF999999);
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }
}
