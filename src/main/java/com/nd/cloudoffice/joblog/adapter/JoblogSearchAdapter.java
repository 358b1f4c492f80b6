/*
 * Renders work-log search results: each row shows the entry's time, subject, sender, and one
 * content title and value, with the first match of keyword painted red by
 * TextViewUtil.setTextColor. The content arrives as a JSON string parsed into a map whose "items"
 * list holds ContentItem title/value pairs. The first pair that contains the keyword is shown; if
 * none does, the first pair is shown. An attachment icon is added beside the subject when the
 * entry reports attachments.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.entity.ContentItem;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class JoblogSearchAdapter extends BaseAdapter {
	public List<RepWorklog> mData;
	private Context context;
	public String keyword;
	/**
	 * Dates show as year-month-day hours:minutes; a null date gives an empty time field.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public JoblogSearchAdapter(Context context, List<RepWorklog> list,
							   String keyword) {
		this.mData = list;
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RepWorklog at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cloudjoblog_search_list_item, null);

			holder = new ViewHolder();
			holder.line = convertView.findViewById(R.id.line);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sctmName = (TextView) convertView.findViewById(R.id.sctm_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RepWorklog item = mData.get(position);

		// Hides the divider on the first row only.
		holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.tvTime.setText(item.getDDate() == null ? "" : format.format(item.getDDate()));

		//标题的搜索检索
		if (Utils.notEmpty(item.getSctmName())) {
			// indexOf finds only the first match: subject "Weekly report" with keyword "report"
			// gives 7, so characters 7 to 13 are painted red.
			int title = item.getSctmName().indexOf(keyword);
			if (title >= 0) {
				holder.sctmName.setText(item.getSctmName());
				TextViewUtil.setTextColor(holder.sctmName,
						item.getSctmName(), Color.parseColor("#F00000"), title,
						title + keyword.length());
			} else {
				holder.sctmName.setText(item.getSctmName());
			}
		} else {
			holder.sctmName.setText("");
		}
		// The drawable needs bounds before setCompoundDrawables can show it; it goes to the right
		// of the subject only when getLattachnum is above zero.
		Drawable drawable = context.getResources().getDrawable(R.drawable.cloudjoblog_attachment);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.sctmName.setCompoundDrawables(null, null, item.getLattachnum() <= 0 ? null : drawable, null);

		//发件人的搜索检索
		int name = item.getPersonName().indexOf(keyword);
		if (name >= 0) {
			TextViewUtil.setTextColor(holder.tvName,
					item.getPersonName(), Color.parseColor("#F00000"), name,
					name + keyword.length());
		} else {
			holder.tvName.setText(item.getPersonName());
		}

		boolean look = false;//是否在内容里面检索到关键字
		String s = item.getSContent();
		if(Utils.notEmpty(s)){
			// If parsing fails, tvTitle and tvContent are cleared.
			try {
				Map<String, List<ContentItem>> maps = JSON.parseObject(s, new TypeReference<Map<String, List<ContentItem>>>(){});
				List<ContentItem> items = maps.get("items");
				if (Utils.notEmpty(items)) {
					for (ContentItem c : items) {
						String title = c.getTitle();
						String value = c.getValue();
						// 关键字在文本中的位置
						int valueStart = 0;
						// Highlights the keyword in the item's title and flags the match so that
						// this item is the one left on screen.
						if(title.indexOf(keyword) >= 0){
							valueStart = title.indexOf(keyword);
							TextViewUtil.setTextColor(holder.tvTitle,
									title, Color.parseColor("#F00000"), valueStart,
									valueStart + keyword.length());
							look = true;
						} else {
							holder.tvTitle.setText(title);
						}
						if(value.indexOf(keyword) >= 0) {
							// 内容从关键字处截取显示
							if(!value.startsWith(keyword)){
								// Cuts the value to start at the keyword: "today fixed bug" with
								// keyword "bug" becomes "...bug".
								value = "..." + value.substring(value.indexOf(keyword));
							}
							// Recomputed because the cut and the "..." prefix move the match; in
							// the example above it is now 3.
							valueStart = value.indexOf(keyword);
							TextViewUtil.setTextColor(holder.tvContent,
									value, Color.parseColor("#F00000"), valueStart,
									valueStart + keyword.length());
							look = true;
						} else {
							holder.tvContent.setText(value);
						}
						//只调一条
						if(look){
							break;
						}
					}
					//内容里面没有检索到该关键字，显示第一条标题和内容
					if(!look) {
						// Reached only after the loop went through every item without a match, so
						// the row shows the first pair rather than whichever pair the loop wrote
						// last.
						holder.tvTitle.setText(items.get(0).getTitle());
						holder.tvContent.setText(items.get(0).getValue());
					}
				}
			} catch (Exception e) {
				holder.tvTitle.setText("");
				holder.tvContent.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds the six child views of a row and is stored in the row's tag for reuse.
	 */
	private class ViewHolder {
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvName;
		public TextView tvTime;
		public TextView sctmName;
		public View line;
	}

}
