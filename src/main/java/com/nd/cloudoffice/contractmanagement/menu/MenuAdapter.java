/*
 * Feeds a list-style menu from MenuEntity items and marks the row at tempIndex as selected with a
 * white background, blue text and the pressed icon, while other rows get grey colours and the
 * normal icon. A tap first stores the row's position through setTempIndex, which redraws the list,
 * and then reports that position to the ItemHandler if one is set. addDataList and clear change
 * the data and both refresh the view.
 */
package com.nd.cloudoffice.contractmanagement.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null, so getCount and getView work before any data is added.
	 */
	private List<MenuEntity> dataList = new ArrayList<>();
	/**
	 * Position of the highlighted row; it starts at 0, so the first item shows as selected before
	 * any tap.
	 */
	private int tempIndex = 0;

	/**
	 * 菜单操作接口
	 * @see #setItemHandler
	 * @see #onSelect
	 */
	public interface ItemHandler {
		/**
		 * data[position]被选中时执行此方法
		 * @param position
		 */
		void onSelect(int position);
	}

	/**
	 * ItemHandler
	 * @param itemHandler
	 * @see #setItemHandler
	 */
	public void setItemHandler(ItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}

	/**
	 * Optional; while it is null, taps still move the highlight but no one is told.
	 */
	private ItemHandler itemHandler;

	/**
	 * An Activity is needed here for inflating rows and reading colour resources.
	 */
	private Activity context;

	public MenuAdapter(Activity context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 添加数据
	 * @param dataList
	 */
	public void addDataList(List<MenuEntity> dataList){
		// A non-null list is appended after the existing entries, so call clear() first to replace
		// the menu. A null argument empties the list.
		if( dataList != null)
			this.dataList.addAll(dataList);
		else
			this.dataList = new ArrayList<>();

		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports 0 when the list is null.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public MenuEntity getItem(int i) {
		// The index goes straight to the list, so anything outside 0 to getCount()-1 throws.
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not stay with an item when the data changes.
		return i;
	}

	public int getTempIndex() {
		return tempIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		MenuEntity item = dataList.get(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the three findViewById
		// calls run only when a new row is inflated.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_contract_menu, null);
			holder = new ViewHolder();
			holder.btnMenu = (LinearLayout) convertView.findViewById(R.id.btnMenu);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(item.getName());
		// Both branches set all three properties because a recycled row may come from the
		// highlighted position; with tempIndex 0, the row reused for position 3 must be repainted
		// grey.
		if (position == tempIndex) {
			holder.btnMenu.setBackgroundColor(context.getResources().getColor(R.color.common_white));
			holder.tvName.setTextColor(context.getResources().getColor(R.color.contract_button_blue));
			holder.ivIcon.setImageResource(item.getIconPress());
		} else {
			holder.btnMenu.setBackgroundColor(context.getResources().getColor(R.color.contract_menu_grey));
			holder.tvName.setTextColor(context.getResources().getColor(R.color.contract_grey_light));
			holder.ivIcon.setImageResource(item.getIconNormal());
		}

		// A new listener is attached on each bind so it captures this call's position; leaving the
		// old one on a recycled row would report a stale index.
		convertView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// Tapping row 2 while tempIndex is 0 sets it to 2 and redraws, so row 0 turns grey
				// and row 2 white before onSelect(2) runs.
				setTempIndex(position);
				if (null != itemHandler) {
					itemHandler.onSelect(position);
				}
			}
		});

        return convertView;
	}

	private class ViewHolder {
		public LinearLayout btnMenu;
		public ImageView ivIcon;
		public TextView tvName;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Callers can also move the highlight without a tap; the list is refreshed on every call, even
	 * when the index is unchanged.
	 */
	public void setTempIndex(int tempIndex) {
		this.tempIndex = tempIndex;
		notifyDataSetChanged();
	}
}
