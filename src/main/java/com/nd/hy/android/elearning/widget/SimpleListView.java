package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.elearning.exception.CreatViewException;

/** A short list laid out as a column of all its rows (for lists inside other lists). */
public class SimpleListView extends LinearLayout {

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Makes a row for each of the factory's items. */
    public void setAdapter(SimpleListViewAdapterFactory factory) {
        removeAllViews();
        for (int i = 0; i < factory.getCount(); i++) {
            final int position = i;
            try {
                final View row = factory.getView(this, i);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                addView(row);
            } catch (CreatViewException e) {
                e.printStackTrace();
            }
        }
    }
}
