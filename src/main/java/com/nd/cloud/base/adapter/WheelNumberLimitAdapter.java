/*
 * Wraps a list for a wheel, showing String.valueOf of each value and capping the count at the
 * list's size. For example, a count of 31 on a 30-item list gives 30.
 */
package com.nd.cloud.base.adapter;

import android.content.Context;

import java.util.List;

import nd.erp.android.control.wheel.AbstractWheelTextAdapter;

/**
 * A wheel of the first count values of a list.
 */
public class WheelNumberLimitAdapter extends AbstractWheelTextAdapter {
    private final List<?> mValues;
    private final int mCount;

    public WheelNumberLimitAdapter(Context context, List<?> values, int count) {
        super(context);
        mValues = values;
        // values must not be null. The count is fixed here, even if the list later changes.
        mCount = Math.min(count, values.size());
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(mValues.get(index));
    }

    @Override
    public int getItemsCount() {
        return mCount;
    }
}
