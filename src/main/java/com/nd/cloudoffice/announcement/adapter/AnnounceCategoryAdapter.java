/*
 * Shows a single-choice list of announcement categories and hands the pick back to the
 * announcement editor. The choice lives in selectedMap, keyed by category id; the constructor
 * seeds it from the "category" entry of AnnounceAddActivity.otherSetData, so a category chosen
 * earlier shows as checked. Tapping a row resets the map, marks that row, writes the chosen
 * category to the category screen's label and to otherSetData, and closes the hosting screen, so
 * mContext must be an AnnounceCategoryActivity.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceAddActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceCategoryActivity;
import com.nd.cloudoffice.announcement.entity.Category;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceCategoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds one entry per category id in mData, where true marks the checked row; getView unboxes
	 * these values, so each shown id needs an entry.
	 */
	public Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	public List<Category> mData = new ArrayList<Category>();

	public AnnounceCategoryAdapter(Context mContext, List<Category> mData) {
		this.mContext = mContext;
		this.mData = mData;
		initSelectData(false);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the Category, so callers read rows from mData.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * With isRefresh true every id is set to false; with false each id is compared with the
	 * category stored under "category" in otherSetData, and only a match is set to true.
	 */
	private void initSelectData(boolean isRefresh) {
		selectedMap.clear();
		if(isRefresh){
			for (Category data : mData) {
				selectedMap.put(data.getId(), false);
			}
		}else{
			for (Category data : mData){
				Object dataObj = AnnounceAddActivity.otherSetData.get("category");
				if(dataObj != null && ((Category)dataObj).getId() == data.getId()){
					selectedMap.put(data.getId(), true);
				}else{
					selectedMap.put(data.getId(), false);
				}
			}
		}
	}

	/**
	 * Finds the first entry set to true, then the category in mData with that id; returns null
	 * when no entry is true or its id has left mData.
	 */
	public Category getSelectedValue(){
		for(Map.Entry<Integer, Boolean> e : selectedMap.entrySet()){
			if(!e.getValue()){
				continue;
			}
			for (Category data : mData){
				if(data.getId() == e.getKey()){
					return data;
				}
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.category_select_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivSelected = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Category c = mData.get(position);

		holder.ivSelected.setVisibility(selectedMap.get(c.getId()) ? View.VISIBLE : View.GONE);
		holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.tvName.setText(c.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Resetting first makes the entry false, so the toggle on the next line always
				// sets it to true: a tap always selects its row and leaves every other row
				// unchecked.
				initSelectData(true);
				selectedMap.put(c.getId(), !selectedMap.get(c.getId()));
				notifyDataSetChanged();
				if(getSelectedValue() != null){
					AnnounceCategoryActivity.tvCategory.setText(getSelectedValue().getName());
					AnnounceAddActivity.otherSetData.put("category", getSelectedValue());
				}
				((AnnounceCategoryActivity)mContext).finish();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView tvName;
		public ImageView ivSelected;
		public View line;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
