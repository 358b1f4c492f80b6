/*
 * Rows come from items(): the filtered list while a keyword is set, else getOriginalList. The
 * section indexer maps positions to sections and back over the unfiltered order, so row headers
 * and the pinned header are all switched off while a filter is active. getFilter's background step
 * only passes the keyword along; the matching runs in publishResults on the main thread, which
 * then refreshes the list.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the alphabetical lists: sections from a {@link StringArrayAlphabetIndexer}, a header
 * above the first item of each section, a pinned header for {@link PinnedHeaderListView}, and a
 * keyword filter over {@link #getOriginalList()} (each item is kept when {@link #doFilter} says
 * so; the sections then go, since they belong to the whole list).
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter
        implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, Filterable {

    /**
     * Null until set; the section methods then give no sections and position or section 0.
     */
    private SectionIndexer sectionIndexer;
    /**
     * Null means no filter; an empty list means a filter with no matches, which still hides the
     * sections.
     */
    private List<T> filtered;
    private CharSequence filterTerm;
    private int pinnedHeaderTextColor = Color.BLACK;
    private int pinnedHeaderBackgroundColor = Color.LTGRAY;

    /** The title shown for the section: its letter. */
    public CharSequence getSectionTitle(int sectionIndex) {
        Object[] sections = getSections();
        // Indexes outside the sections give an empty title instead of an exception.
        return sectionIndex >= 0 && sectionIndex < sections.length ? String.valueOf(sections[sectionIndex]) : "";
    }

    /** Whether the item matches the keyword. */
    public abstract boolean doFilter(T item, CharSequence keyword);

    /** All items, sorted as the sections are. */
    public abstract List<T> getOriginalList();

    public void setSectionIndexer(SectionIndexer indexer) {
        sectionIndexer = indexer;
        // A new indexer reruns an active filter against the current original list.
        if (!TextUtils.isEmpty(filterTerm)) {
            applyFilter(filterTerm);
        }
    }

    public void setPinnedHeaderTextColor(int color) {
        pinnedHeaderTextColor = color;
    }

    public void setPinnedHeaderBackgroundColor(int color) {
        pinnedHeaderBackgroundColor = color;
    }

    private boolean isFiltering() {
        return filtered != null;
    }

    private List<T> items() {
        if (filtered != null) {
            return filtered;
        }
        List<T> all = getOriginalList();
        return all == null ? Collections.<T>emptyList() : all;
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public T getItem(int position) {
        List<T> items = items();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer == null ? new Object[0] : sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionIndexer == null ? 0 : sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer == null ? 0 : sectionIndexer.getSectionForPosition(position);
    }

    /**
     * Shows the section header (and its divider) above the item when it is the first of its
     * section; no headers while filtering.
     */
    public void bindSectionHeader(TextView headerView, View dividerView, int position) {
        if (headerView == null) {
            return;
        }
        // While filtering, positions no longer match the indexer, so headers are hidden and every
        // row shows its divider.
        if (isFiltering() || sectionIndexer == null || getSections().length == 0) {
            headerView.setVisibility(View.GONE);
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
            return;
        }
        int section = getSectionForPosition(position);
        // A row starts its section when the section's first position is that row, and its header
        // then takes the divider's place; example: A starts at 0 and B at 3, so row 3 shows "B"
        // without a divider while row 4 shows only its divider.
        if (getPositionForSection(section) == position) {
            headerView.setText(getSectionTitle(section));
            headerView.setVisibility(View.VISIBLE);
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            headerView.setVisibility(View.GONE);
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (isFiltering() || sectionIndexer == null || getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        int next = getPositionForSection(section + 1);
        // The last row of a section pushes the header up, since the next section's first row
        // follows it; example: B at 3 and C at 7, position 6 gives 7-1=6, so the state is pushed
        // up. When section+1 maps to the same position as section, this check is skipped and the
        // header stays pinned.
        if (next != getPositionForSection(section) && position == next - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // The header may be a TextView itself, hold one with id text1, or hold one deeper; the
        // first found in that order gets the title.
        TextView text = header instanceof TextView ? (TextView) header : null;
        if (text == null) {
            View child = header.findViewById(android.R.id.text1);
            text = child instanceof TextView ? (TextView) child : findText(header);
        }
        if (text != null) {
            text.setText(getSectionTitle(getSectionForPosition(position)));
            text.setTextColor(pinnedHeaderTextColor);
        }
        // The background colour is set even when no TextView is found.
        header.setBackgroundColor(pinnedHeaderBackgroundColor);
    }

    /**
     * Depth-first, returning the first TextView in child order.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            // firstVisibleItem counts the list's own header views, which this adapter does not
            // hold, so they are taken off; while they are on screen the position is negative and
            // getPinnedHeaderState hides the pinned header.
            int headers = ((PinnedHeaderListView) view).getHeaderViewsCount();
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem - headers);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void applyFilter(CharSequence term) {
        filterTerm = term;
        // A null or empty keyword clears the filter, and the full list returns.
        if (TextUtils.isEmpty(term)) {
            filtered = null;
            return;
        }
        List<T> result = new ArrayList<>();
        List<T> all = getOriginalList();
        if (all != null) {
            for (T t : all) {
                if (doFilter(t, term)) {
                    result.add(t);
                }
            }
        }
        filtered = result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults r = new FilterResults();
                // The keyword itself is the result; the matching happens in publishResults, so
                // getOriginalList and doFilter are not called on the filter's background thread.
                r.values = constraint;
                return r;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                applyFilter(constraint);
                // Needed because getCount and getItem now read the new filtered list.
                notifyDataSetChanged();
            }
        };
    }
}
