/*
 * Base adapter that filters its list in place. The list passed in is both the displayed data and
 * the target of every filter pass. A snapshot taken at construction is the only source that is
 * searched. An empty query yields the whole snapshot; otherwise item.match is tested on each
 * snapshot entry. Publishing replaces the live list's contents and notifies the view. Items added
 * to the caller's list after construction are absent from the snapshot and disappear on the next
 * filter.
 */
package com.nd.android.cloudoffice.fakesearchview;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class FakeSearchAdapter<T extends SearchItem> extends BaseAdapter implements Filterable {
    protected final List<T> items;
    /**
     * Set once in the constructor and read by every filter pass; publishResults never changes it.
     */
    private final List<T> shallowCopy;

    private final Filter filter = new FakeSearchFilter();

    class FakeSearchFilter extends Filter {
        FakeSearchFilter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Filter.FilterResults performFiltering(
            CharSequence constraint) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = shallowCopy;
                filterResults.count = shallowCopy.size();
            } else {
                List<T> filteredItems = new ArrayList<T>();
                for (T item : shallowCopy) {
                    if (item.match(constraint)) {
                        filteredItems.add(item);
                    }
                }
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
            FilterResults result) {
            items.clear();
            // With no matches the live list stays empty and the data set is invalidated instead of
            // changed.
            if (result.count == 0) {
                notifyDataSetInvalidated();
            } else {
                // The unchecked cast holds because performFiltering always stores a List<T> in
                // values.
                items.addAll((List<T>) result.values);
                notifyDataSetChanged();
            }
        }
    }

    public FakeSearchAdapter(List<T> items) {
        this.items = items;
        this.shallowCopy = new ArrayList<T>(items);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return Long.MIN_VALUE;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
