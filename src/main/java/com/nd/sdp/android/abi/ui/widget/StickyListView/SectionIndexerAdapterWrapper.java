package com.nd.sdp.android.abi.ui.widget.StickyListView;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * <p>
 * A decorator class for the {@link StickyListHeadersAdapter} that also implements the {@link SectionIndexer} interface.
 * The section methods are delegated to the decorated {@link StickyListHeadersAdapter}, which has to implement
 * the {@link SectionIndexer} interface.
 * </p>
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

    SectionIndexer mSectionIndexerDelegate;

    SectionIndexerAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The cast throws ClassCastException here if the delegate does not implement
        // SectionIndexer, so only wrap adapters that do.
        mSectionIndexerDelegate = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections and positions pass through with no offset applied.
        return mSectionIndexerDelegate.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexerDelegate.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexerDelegate.getSections();
    }
}
