/*
 * Lays every adapter view into one horizontal LinearLayout inside the scroll view. It rebuilds
 * that row whenever the adapter reports a change, so no item view is recycled. Clicks on the built
 * views reach the item-click listener. Scrolling sends the edge messages to the handler given by
 * initHandler, which may be set at any time or never.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's items that scrolls sideways. The handler is told when the row reaches or
 * leaves its left end (10 / 11) and its right end (20 / 21).
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private Handler handler;

    /**
     * Registered only on the current adapter, so that adapter's changes refill the row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void initHandler(Handler handler) {
        this.handler = handler;
    }

    public void setAdapter(ListAdapter adapter) {
        // Drops the old adapter's observer first, so a replaced adapter no longer refills this
        // row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null: it is registered on and read at once.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void fill() {
        // Every change discards all item views and asks the adapter for new ones with no
        // convertView.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent argument is null, and the id is read from the adapter at
                        // click time.
                        itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public int getCurrentX() {
        return getScrollX();
    }

    public int getMaxX() {
        // Gives how far the row can scroll. For example, a row 900 wide in a view 300 wide gives
        // 600, and a row narrower than the view gives 0.
        return Math.max(0, row.getWidth() - getWidth());
    }

    /**
     * Overloads the framework's scrollTo(x, y) with an animated scroll along x only.
     */
    public void scrollTo(int x) {
        smoothScrollTo(x, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (handler != null) {
            // Both messages go out on every scroll step, even when the edge state has not changed.
            // At x = 0, a row that fits inside the view sends 10 and then 20.
            handler.sendEmptyMessage(l <= 0 ? 10 : 11);
            handler.sendEmptyMessage(l >= getMaxX() ? 20 : 21);
        }
    }
}
