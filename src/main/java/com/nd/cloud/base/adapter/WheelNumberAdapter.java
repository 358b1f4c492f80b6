package com.nd.cloud.base.adapter;

import android.content.Context;

import nd.erp.android.control.wheel.NumericWheelAdapter;

/**
 * A wheel of count numbers from begin, e.g. (0, 24) for the hours.
 */
public class WheelNumberAdapter extends NumericWheelAdapter {

    public WheelNumberAdapter(Context context, int begin, int count) {
        super(context, begin, begin + count - 1);
    }
}
