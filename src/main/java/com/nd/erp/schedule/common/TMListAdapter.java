/*
 * Binds a list of string-keyed maps to event rows, caching each row's views in a ViewHolder. Every
 * map must hold head_bg, beginTime, endTime, hour, title and imgtype. When head_bg is "1" the map
 * must also hold head, which is loaded as an avatar by numeric id in cloud mode or by string
 * otherwise. imgtype 1 marks a highlighted row with its own colors and background, and mBusy and
 * mIndex are set from NDListSwitcher.
 */
package com.nd.erp.schedule.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.utils.HeadImageLoader;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.erp.schedule.R;

import java.util.List;
import java.util.Map;

public class TMListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept as given, so later changes to it show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> listadapter;
	private LayoutInflater mLayoutInflater;
	public boolean mBusy = false;
	public int mIndex = 0;
	public int count = 3;
	private Context context;

	public TMListAdapter(Context context, List<Map<String, Object>> listudata) {
		super();
		this.listadapter = listudata;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return listadapter.size();
	}

	@Override
	public Object getItem(int position) {
		Object retObj = null;
		// Negative positions give null instead of an index error.
		if (position >= 0) {
			retObj = listadapter.get(position);
		}
		return retObj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView tm_begintime_txv;
		TextView tm_endtime_txv;
		TextView tm_hour;
		TextView tm_content;
		ImageView tmlist_item_head;
		View tm_vline;
		ViewGroup tm_content_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as tag, so the view lookups run only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.erp_main_item_tm_eventlist, null);
			holder = new ViewHolder();
			holder.tm_begintime_txv = (TextView) convertView
					.findViewById(R.id.tm_begintime_txv);
			holder.tm_endtime_txv = (TextView) convertView
					.findViewById(R.id.tm_endtime_txv);
			holder.tm_hour = (TextView) convertView.findViewById(R.id.tm_hour);
			holder.tm_content = (TextView) convertView
					.findViewById(R.id.tm_content);
			holder.tmlist_item_head = (ImageView) convertView
					.findViewById(R.id.tm_item_head);
			holder.tm_content_layout = (ViewGroup) convertView.findViewById(R.id.tm_content_layout);
			holder.tm_vline = convertView.findViewById(R.id.tm_vline);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = listadapter.get(position);

		// Rows are recycled, so both branches set the avatar and line visibility; otherwise a
		// reused row could keep the previous row's avatar. Each value read here is converted with
		// toString, so a missing key throws.
		if (map.get("head_bg").toString().equals("1")) {
			holder.tmlist_item_head.setVisibility(View.VISIBLE);
			String headString = map.get("head").toString();
			if (SysContext.isCloud) {
				// In cloud mode head must parse as a long, or Long.parseLong throws
				// NumberFormatException.
				ImagesLoader.getInstance(context).displayAvatarWithPId(Long.parseLong(headString), holder.tmlist_item_head);
			} else {
				HeadImageLoader.displayHead(headString, R.drawable.co_base_default_avatar, holder.tmlist_item_head);
			}
			
			holder.tm_vline.setVisibility(View.VISIBLE);
		} else {
			holder.tmlist_item_head.setVisibility(View.GONE);
			holder.tm_vline.setVisibility(View.GONE);
		}

		holder.tm_begintime_txv.setText(map.get("beginTime").toString());
		holder.tm_endtime_txv.setText(map.get("endTime").toString());
		holder.tm_hour.setText(map.get("hour").toString());
		holder.tm_content.setText(map.get("title").toString());

		// imgtype must be an integer string: 1 selects the highlighted colors and background, and
		// any other value selects the normal ones. Both choices set every color and the
		// background, so a recycled row never keeps the previous row's style.
		int imgType = Integer.valueOf(map.get("imgtype").toString());
		holder.tm_begintime_txv.setTextColor(imgType == 1 ? Color.BLACK
				: 0xFF443A30);
		holder.tm_endtime_txv.setTextColor(imgType == 1 ? 0xED333333
				: 0xFF443A30);
		holder.tm_content.setTextColor(imgType == 1 ? Color.BLACK : 0xFF443A30);
		holder.tm_hour.setTextColor(imgType == 1 ? Color.WHITE : 0xFFEDEDED);
		holder.tm_content_layout.setBackgroundResource(imgType == 1 ? R.drawable.erp_tm_item_bg_current : R.drawable.erp_tm_item_bg);

		return convertView;
	}

	/**
	 * Draws the given view's text with synthetic bold by changing its own paint.
	 */
	public void setFakeBoldText(TextView textView) {
		TextPaint paint = textView.getPaint();
		paint.setFakeBoldText(true);
	}

}
