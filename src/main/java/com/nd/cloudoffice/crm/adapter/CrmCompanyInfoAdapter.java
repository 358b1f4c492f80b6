/*
 * Renders company detail rows held as Object arrays. Index 0 holds an icon drawable id as text,
 * and index 1 holds a "label：value" string. For the leader row, index 2 holds the parent company's
 * Long id and index 3 a permission flag. The web row becomes a link that opens a browser, and the
 * leader row becomes a link to the parent company's detail or shows a toast. Every other row hands
 * its value to ViewOpHelper for display.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.ViewOpHelper;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CrmCompanyInfoAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so changes the caller makes show up on the next redraw.
	 */
	public List<Object[]> mData;
	private Context mContext;

	public CrmCompanyInfoAdapter(Context context, List<Object[]> _data) {
		mContext = context;
		mData = _data;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returning false makes ListView ask isEnabled for each row, and BaseAdapter's default answers
	 * true.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		int n = 0;
		if (mData != null)
			n = mData.size();
		return n;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cus_info, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			// The original color and clickability are captured once per inflated view so that
			// recycling can undo the link styling left by a web or leader row.
			holder.nameColors = holder.tvName.getTextColors();
			holder.nameClickable = holder.tvName.isClickable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Restores the default look and drops any old listener before this row's data is applied.
		holder.tvName.setTextColor(holder.nameColors);
		holder.tvName.setOnClickListener(null);
		holder.tvName.setClickable(holder.nameClickable);
		final Object[] rowData = mData.get(position);
		// rowData[0] must print as an integer resource id, or Integer.parseInt throws.
		holder.ivIcon.setBackgroundResource(Integer.parseInt(rowData[0].toString()));
		String content = rowData[1].toString();
		boolean isOmit=false;
		// Splits on the full-width colon, so "电话：123" gives the title "电话：" and the name "123",
		// while "a：b：c" shows only "b" as the name.
		if(content.contains("：")){
			String[] tmp = content.split("：");

			holder.tvTitle.setText(tmp[0]+"：");
			// A string that ends with the colon splits into one element, which leaves the name
			// empty.
			holder.tvName.setText(tmp.length > 1 ? tmp[1] : "");
		}else{
			holder.tvTitle.setText("");
			holder.tvName.setText(content); 
		}

		// 打开网页
		if (R.drawable.crm_detail_web == Integer.parseInt(rowData[0].toString())) {
			holder.tvName.setTextColor(Color.parseColor("#00a1e7"));
			holder.tvName.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View arg0) {
					try {
						// Opens the whole rowData[1] string, including any label before the colon.
						// If the browser call throws, the row shows a toast instead.
						ProjectHelper.openUrlByBrowse(mContext, rowData[1]
								.toString());
					} catch (Exception e) {
						ToastHelper.displayToastShort(mContext, "公司网址格式有误，无法跳转");

					}

				}
			});
			// isOmit keeps the web row out of the ViewOpHelper branch below, so its link color and
			// listener stay in place.
			isOmit=true;
		}

		// 查看上一级
		if (R.drawable.crm_detail_leader == Integer.parseInt(rowData[0]
				.toString())) {
			holder.tvName.setTextColor(Color.parseColor("#00a1e7"));
			holder.tvName.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					// Access requires rowData[3] to print as 1, and rowData[2] must be a Long or
					// the cast throws ClassCastException.
					if (1 == Integer.parseInt(rowData[3].toString())) {
						IntentHelp.toDetailCompanyActivity(mContext,
								(Long) rowData[2], null);
					} else {
						ToastHelper.displayToastShort(mContext, "您没有权限查看上级");
					}
				}
			});
		}else{
			//处理内容
			if (!isOmit){
				//展示文本
				ViewOpHelper.showFullVaule(holder.tvName, holder.tvName.getText().toString(),mContext);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvName;
		public ColorStateList nameColors;
		public boolean nameClickable;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
