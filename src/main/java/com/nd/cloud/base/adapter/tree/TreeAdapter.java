package com.nd.cloud.base.adapter.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a {@link TreeList} as a flat list: each node, then the children of each node that is not
 * folded away, depth first. The views come from a {@link TreeAdapterViewGetter}.
 */
public class TreeAdapter<T extends TreeItem> extends BaseAdapter {

    public interface TreeAdapterViewGetter {
        View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    private final TreeList mDataSource;
    private final TreeAdapterViewGetter mViewGetter;
    private final List<TreeItem> mVisible = new ArrayList<TreeItem>();

    public TreeAdapter(TreeList dataSource, TreeAdapterViewGetter getter) {
        mDataSource = dataSource;
        mViewGetter = getter;
        flatten();
    }

    private void flatten() {
        mVisible.clear();
        if (mDataSource != null) {
            add(mDataSource);
        }
    }

    private void add(List<TreeItem> items) {
        for (TreeItem item : items) {
            mVisible.add(item);
            if (!item.hide() && item.getChildren() != null) {
                add(item.getChildren());
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        flatten();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVisible.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return (T) mVisible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mViewGetter.getView(this, position, convertView, parent);
    }
}
