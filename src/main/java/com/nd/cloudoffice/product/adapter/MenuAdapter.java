/*
 * Backs a menu list in which one row, at tempIndex, is drawn as selected. Tapping a row moves
 * tempIndex, redraws all rows, then reports the position to the registered ItemHandler; tempIndex
 * starts at 0 and is not reset when the data changes or is cleared.
 */
package com.nd.cloudoffice.product.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private List<MenuEntity> dataList = new ArrayList<MenuEntity>();
	private Activity context;
	private int tempIndex = 0;

	public MenuAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Appends to the current rows; a null argument clears them instead, and either way the list is
	 * redrawn.
	 */
	public void addDataList(List<MenuEntity> dataList) {
		if (dataList != null) {
			this.dataList.addAll(dataList);
		} else {
			this.dataList.clear();
		}
		notifyDataSetChanged();
	}

	public void clear() {
		this.dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public MenuEntity getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getTempIndex() {
		return this.tempIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MenuEntity entity = dataList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_menu, null);
			holder = new ViewHolder();
			holder.btnMenu = (LinearLayout) convertView
					.findViewById(R.id.btnMenu);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(entity.getName());

		// 设置按钮状态字体、背景颜色，图标
		if (position == tempIndex) {
			// Selected row gets a white background, blue text and the pressed icon; other rows get
			// the grey look and normal icon, set on both branches because views are recycled.
			holder.btnMenu.setBackgroundColor(context.getResources().getColor(
					R.color.common_white));
			holder.tvName.setTextColor(context.getResources().getColor(
					R.color.product_button_blue));
			holder.ivIcon.setImageResource(entity.getIconPress());
		} else {
			holder.btnMenu.setBackgroundColor(context.getResources().getColor(
					R.color.product_menu_grey));
			holder.tvName.setTextColor(context.getResources().getColor(
					R.color.product_grey_light));
			holder.ivIcon.setImageResource(entity.getIconNormal());
		}

		// Rebuilt on each bind because a recycled view may now show a different position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highlight moves before the handler runs, so getTempIndex already returns the
				// new position inside onSelect.
				setTempIndex(position);
				if (itemHandler != null) {
					itemHandler.onSelect(position);
				}
			}
		});
		return convertView;
	}

	public void setTempIndex(int index) {
		this.tempIndex = index;
		// 数据变化刷新adapter
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public LinearLayout btnMenu;
		public TextView tvName;
		public ImageView ivIcon;
	}

	/**
	 * Optional; when null, taps only move the highlight.
	 */
	private ItemHandler itemHandler;

	public void setItemHandler(ItemHandler handler) {
		this.itemHandler = handler;
	}

	public interface ItemHandler {
		public void onSelect(int position);
	}
}
