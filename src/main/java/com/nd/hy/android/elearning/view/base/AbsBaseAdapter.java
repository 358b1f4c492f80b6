/*
 * Keeps the list behind a ListView adapter so subclasses only draw rows; setData swaps the list
 * but does not notify the view.
 */
package com.nd.hy.android.elearning.view.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * @说明 简易的 BaseAdapter 封装
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    private List<T> data;

    public AbsBaseAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list changes.
        return position;
    }
}
