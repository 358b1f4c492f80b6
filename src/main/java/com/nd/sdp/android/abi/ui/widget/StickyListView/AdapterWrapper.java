/*
 * Adapts a StickyListHeadersAdapter into a plain ListView adapter. Counts, items, ids and enabled
 * state pass straight to the delegate. getView asks the delegate for the item view, then picks or
 * reuses a WrapperView. It adds the delegate's header view only on rows that start a section, so
 * the positions the list sees equal the delegate's.
 */
package com.nd.sdp.android.abi.ui.widget.StickyListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

/**
 * Wraps a sectioned adapter for a plain list: each row is a WrapperView with the item, and the
 * section header on the first row of each section. Positions are the delegate's.
 */
class AdapterWrapper extends BaseAdapter {

    final StickyListHeadersAdapter mDelegate;
    private final Context mContext;

    AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        mContext = context;
        mDelegate = delegate;
        // Forwards the delegate's change and invalidation events; without this observer the
        // ListView would keep showing stale rows after the delegate's data changes.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return mDelegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDelegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDelegate.getItemId(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return mDelegate.isEnabled(position);
    }

    /**
     * With header ids 1, 1, 2, rows 0 and 2 start sections and row 1 does not.
     */
    boolean startsSection(int position) {
        return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrapperView wrapper = (WrapperView) convertView;
        View item = mDelegate.getView(position, wrapper == null ? null : wrapper.mItem, parent);
        // A recycled wrapper is dropped when its checkable kind no longer matches the new item, so
        // a Checkable item always sits in a CheckableWrapperView.
        if (wrapper == null || (item instanceof Checkable) != (wrapper instanceof CheckableWrapperView)) {
            wrapper = item instanceof Checkable ? new CheckableWrapperView(mContext) : new WrapperView(mContext);
        }
        View header = startsSection(position)
                ? mDelegate.getHeaderView(position, wrapper.mHeader, wrapper) : null;
        wrapper.update(item, header);
        return wrapper;
    }
}
