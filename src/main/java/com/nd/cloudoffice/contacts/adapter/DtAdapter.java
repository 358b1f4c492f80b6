/*
 * Binds DynamicEntity records to list rows showing an avatar, the operator name, activity text, a
 * time and an optional date header. getView compares each row's creation date with the row above
 * to decide whether the header appears. The header format depends on how close the date is to now:
 * day labels within the current month, month labels earlier this year, and year-month labels
 * otherwise. Text in single quotes is shown without the quotes and colored.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.entity.DynamicEntity;
import com.nd.cloudoffice.contacts.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtAdapter extends BaseAdapter{
	/**
	 * The constructor and updateListView both keep the caller's list reference rather than a copy.
	 */
	private List<DynamicEntity> entities = new ArrayList<DynamicEntity>();
	private Context context;
	/**
	 * Header format for rows outside the current year.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	/**
	 * Header format for days in the current month that are neither today nor yesterday.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
	/**
	 * Holds the date of the item before the row being bound. getView sets it from the list and
	 * compares each row with it to decide whether to show a header.
	 */
	private Date lastDate = null;
	public DtAdapter(Context context,List<DynamicEntity> entities){
		this.context = context;
		this.entities = entities;
	}

	public void updateListView(List<DynamicEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	/**
	 * In all three checks a null on either side counts as different, so the first row, whose
	 * previous date is null, always gets a header.
	 */
	private  boolean isSameDay(Date date,Date date2){
		return date != null & date2 != null && date.getYear() == date2.getYear() && date.getMonth() == date2.getMonth() && date.getDate() == date2.getDate();
	}
	private  boolean isSameMonth(Date date,Date date2){
		return date != null & date2 != null && date.getYear() == date2.getYear() && date.getMonth() == date2.getMonth();
	}
	private  boolean isSameYear(Date date,Date date2){
		return date != null & date2 != null && date.getYear() == date2.getYear();
	}

	/**
	 * Stored on the row with setTag so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView dateText;
		ImageView avatar;
		TextView userName;
		TextView infoText;
		TextView timeText;
		ImageView moreButton;
	}
	@Override
	public int getCount() {
		return entities.size();
	}
	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder; only a new row is inflated and looked up.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cloudcontacts_item_dt, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.txv_dt_date);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imv_user_avater);
			holder.userName = (TextView) convertView.findViewById(R.id.txv_user_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.txv_dt_info);
			holder.timeText = (TextView) convertView.findViewById(R.id.txv_dt_time);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.btn_dt_more);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		DynamicEntity entity = (DynamicEntity)getItem(position);
		Date createDate = entity.getDcreateTime();
		// This is recomputed from position - 1 on every call, so headers don't depend on the order
		// rows are bound in. Grouping only works when rows of the same period are next to each
		// other.
		lastDate = position > 0 ? ((DynamicEntity)getItem(position - 1)).getDcreateTime() : null;
		// Example with rows made today, today and yesterday in the current month: rows 0 and 2 get
		// headers. A row from an earlier month this year shows a header such as 3月 when its month
		// differs from the row above.
		if(isSameYear(new Date(), createDate)){
			if(isSameMonth(new Date(), createDate)){
				if(isSameDay(lastDate, createDate)){
					holder.dateText.setVisibility(View.GONE);
				}else{
					holder.dateText.setText(formatDay(entity.getDcreateTime()));
					holder.dateText.setVisibility(View.VISIBLE);
				}

			}else{
				if(isSameMonth(lastDate, createDate)){
					holder.dateText.setVisibility(View.GONE);
				}else{
					holder.dateText.setText(formatMonth(entity.getDcreateTime()));
					holder.dateText.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(isSameMonth(lastDate, createDate)){
				holder.dateText.setVisibility(View.GONE);
			}else{
				holder.dateText.setText(formatYearMonth(entity.getDcreateTime()));
				holder.dateText.setVisibility(View.VISIBLE);
			}
		}
		lastDate = entity.getDcreateTime();
		// The operator id and company id are mapped to the id that avatar loading uses.
		long uid = PeopleDao.getUcIdByPId(entity.getComId(), entity.getLoperator());
		ImagesLoader.getInstance(context).displayAvatar(uid, holder.avatar);
		if(Helper.isNotEmpty(entity.getScommContent())){
			String content = entity.getScommContent();
			// content is the display text with every quote removed, while the regex below scans
			// the original text to find the quoted parts.
			if(content.contains("'")){
				content = content.replace("'", "");
			}
			// The match is lazy, so each quoted part is found separately. Example: changed 'phone'
			// to '123' displays as changed phone to 123, with phone and 123 colored.
			Pattern p = Pattern.compile("'.*?'");
			Matcher m = p.matcher(entity.getScommContent());
			ArrayList<String> strs = new ArrayList<String>();
			while(m.find()){
				String string = m.group();
				string = string.replace("'", "");  
				strs.add(string);   
			} 
			if(strs.size()>0){
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
				for (int i = 0; i < strs.size(); i++) {
					// The two values returned are used as the span's start and end in the unquoted
					// text.
					int[] result = TextViewUtil.findString(content, strs.get(i));
					spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_light)), result[0], result[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
					holder.infoText.setText(spannableStringBuilder);
				}
			}else{
				holder.infoText.setText(content);
			}


		}else{
			holder.infoText.setText("");
		}
		// Falls back to a fixed label when the operator name is empty.
		holder.userName.setText(Helper.isEmpty(entity.getSoperatorName())?"测试":entity.getSoperatorName());
		holder.timeText.setText(DateHelper.formatDt(entity.getDcreateTime()));
		holder.moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * Gives 今天 for the current day, 昨天 for one day earlier in the same year and month, and MM-dd
	 * otherwise. For example, if today is the 15th, the 14th gives 昨天 and the 13th gives its
	 * month-day.
	 */
	private String formatDay(Date dUpdateDate)
	{
		String dateText = "";
		Calendar curCal = Calendar.getInstance();
		Calendar inCal = Calendar.getInstance();
		inCal.setTime(dUpdateDate);
		if (curCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR)
				&& curCal.get(Calendar.MONTH) == inCal.get(Calendar.MONTH)
				&& curCal.get(Calendar.DAY_OF_MONTH) == inCal.get(Calendar.DAY_OF_MONTH))
		{
			dateText = "今天";
		}
		else if (curCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR)
				&& curCal.get(Calendar.MONTH) == inCal.get(Calendar.MONTH)
				&& curCal.get(Calendar.DAY_OF_MONTH) == inCal.get(Calendar.DAY_OF_MONTH)+1)
		{
			dateText = "昨天";
		}
		else
		{
			dateText = dayFormat.format(dUpdateDate);
		}
		return dateText;
	}

	/**
	 * Calendar months start at zero, hence the +1: index 3 becomes 4月.
	 */
	private String formatMonth(Date dUpdateDate)
	{
		Calendar inCal = Calendar.getInstance();
		inCal.setTime(dUpdateDate);
		int month = inCal.get(Calendar.MONTH);
		return month+1 + "月";
	}
	private String formatYearMonth(Date dUpdateDate)
	{
		return monthFormat.format(dUpdateDate);
	}
}
