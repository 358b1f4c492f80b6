package com.nd.cloud.base.adapter.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a list: each item, then its children when it is not hidden, depth first. The
 * rows are worked out again on every change of the data set; the views come from the getter.
 */
public class TreeAdapter<T extends TreeItem> extends BaseAdapter {

    /** Makes the view of a row. */
    public interface TreeAdapterViewGetter {
        View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    private final TreeList mDataSource;
    private final TreeAdapterViewGetter mGetter;
    private final List<TreeItem> mRows = new ArrayList<TreeItem>();

    public TreeAdapter(TreeList dataSource, TreeAdapterViewGetter getter) {
        mDataSource = dataSource;
        mGetter = getter;
        flatten(mDataSource);
    }

    private void flatten(TreeList items) {
        if (items == null) {
            return;
        }
        for (TreeItem item : items) {
            mRows.add(item);
            if (!item.hide()) {
                flatten(item.getChildren());
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mRows.clear();
        flatten(mDataSource);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return (T) mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mGetter.getView(this, position, convertView, parent);
    }
}
