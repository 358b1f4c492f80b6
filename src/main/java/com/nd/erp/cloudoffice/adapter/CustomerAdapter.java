/*
 * Turns a single count into one text row for a list or grid; setData replaces the count and
 * redraws.
 */
package com.nd.erp.cloudoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.erp.cloudoffice.view.R;

/**
 * The customer card: one row with the number of customers added this month.
 */
public class CustomerAdapter extends BaseAdapter {
	private final Context mContext;
	private int mCount;

	public CustomerAdapter(Context context, int count) {
		mContext = context;
		mCount = count;
	}

	public void setData(int count) {
		mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is always exactly one row, whatever the count, zero included.
		return 1;
	}

	@Override
	public Integer getItem(int position) {
		return mCount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; any other convertView is dropped and a new TextView is
		// made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// The padding is in raw pixels, not dp.
		row.setPadding(24, 24, 24, 24);
		row.setText(mContext.getString(R.string.cloudhome_customer_month_count, mCount));
		return row;
	}
}
