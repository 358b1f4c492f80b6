/*
 * Feeds strings to a single-select grid, highlighting the cell at selectIndex and drawing every
 * other cell in the default look.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contacts.R;

import java.util.List;

/**
 * 单选GridView适配器
 *
 */
public class SingeGridAdapter extends BaseAdapter {

	private List<String> items;

	private Context context;

	/**
	 * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	public void setSelectIndex(int position){
		this.selectIndex = position;
		notifyDataSetChanged();
	}

	public SingeGridAdapter(Context mContext, List<String> mList) {
		super();
		items = mList;
		context = mContext;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int postion) {
		return items.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and ignores convertView; both branches set the background
		// and the text color.
		View view = View.inflate(context, R.layout.cloudcontacts_item_gridview,
				null);

		TextView itemTextView = (TextView) view.findViewById(R.id.itemTextView);
		itemTextView.setText(items.get(position));
		// 设置默认背景

		if (selectIndex == position) {
			itemTextView
					.setBackgroundResource(R.drawable.cloudcontacts_search_all_bg);
			itemTextView.setTextColor(context.getResources().getColor(
					R.color.blue_light));
		} else {
			itemTextView
					.setBackgroundResource(R.drawable.cloudcontacts_search_other_bg);
			itemTextView.setTextColor(context.getResources().getColor(
					R.color.gray_dark));
		}

		return view;
	}
}
