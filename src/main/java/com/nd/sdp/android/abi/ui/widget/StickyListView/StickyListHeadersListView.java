/*
 * Puts a ListView inside this FrameLayout, filling it, and gives the list an adapter that adds
 * section headers into the rows. Clicks, selection and header counts pass straight to the inner
 * ListView.
 */
package com.nd.sdp.android.abi.ui.widget.StickyListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list with section headers: each section's header is shown above its first row. Click
 * positions are the adapter's.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView mList;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // An adapter that also implements SectionIndexer gets SectionIndexerAdapterWrapper, and
        // any other gets AdapterWrapper, whose positions match the delegate's one to one.
        mList.setAdapter(adapter instanceof SectionIndexer
                ? new SectionIndexerAdapterWrapper(getContext(), adapter)
                : new AdapterWrapper(getContext(), adapter));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public int getHeaderViewsCount() {
        return mList.getHeaderViewsCount();
    }

}
