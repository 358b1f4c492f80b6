/*
 * A BaseAdapter that holds the rows and hands view building to a MyAdapterViewGetter. It passes
 * itself along so the getter can read rows through getItem.
 */
package com.nd.cloudoffice.invite.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over any rows; the screen that owns it makes each row's view.
 */
public class MyAdapter<T> extends BaseAdapter {

    private List<?> mDataSource;
    private final MyAdapterViewGetter<T> mViewGetter;

    public MyAdapter(List<?> dataSource, MyAdapterViewGetter<T> viewGetter) {
        mDataSource = dataSource;
        mViewGetter = viewGetter;
    }

    /** Shows the rows given in place of the present ones. */
    public void updateList(List<?> dataSource) {
        // Null becomes an empty list, so getCount gives 0 and getItem is not called.
        mDataSource = dataSource == null ? new ArrayList<Object>() : dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The constructor keeps a null list as it is; this check covers that case.
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mViewGetter.getView(this, position, convertView, parent);
    }

    /**
     * Implemented by the owning screen: it receives the adapter, the position and the view to
     * reuse, and returns the row.
     */
    public interface MyAdapterViewGetter<T> {
        View getView(MyAdapter<T> adapter, int position, View convertView, ViewGroup parent);
    }
}
