/*
 * Shows dated approval items in an ExpandableListView, grouped by the keys of a TreeMap whose
 * values are lists of field maps. refreshList stores the map, takes a snapshot of its key order in
 * mKeys and flags a change, and the next notifyDataSetChanged then expands every group.
 * getChildrenCount stamps the current time into mDate, and getChildView compares it with each
 * item's DemDate to pick a warning text, color and marker. The adapter registers itself as the
 * list's child-click handler and opens the SOP web detail screen for items whose extend1 state is
 * 1 or 2.
 */
package com.erp.android.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.android.R;
import com.erp.android.common.ERPApp;
import com.nd.erp.todo.common.GroupView;
import com.erp.android.utils.HeadImageLoader;
import com.erp.android.view.sop.SopWebDetailActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.SysContext;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * ExpandableListView的适配器
 */
public class ApproveExpandListAdapter extends BaseExpandableListAdapter 
												implements ExpandableListView.OnChildClickListener,
																	GroupView.GroupResGenerater {
	/**
	 * Keys into each child map. onChildClick reads Code, Title and the three user keys through
	 * these constants and copies the user ones into the detail Intent under the same names.
	 */
	public static final String KEY_IN_PERSON_NAME = "InPersonName";
	public static final String KEY_IN_PERSON_CODE = "SInPersoncode";
	public static final String KEY_OU_PERSON_CODE = "SOuPersonCode";
	public static final String KEY_ORDER_TYPE = "OrderType";
	public static final String KEY_DELAYTIMES = "DelayTimes";
	public static final String KEY_TITLE = "Title";
	public static final String KEY_CODE = "Code";
	public static final String KEY_END_DATE = "DemDate";
	public static final String KEY_MARK = "Mark";
	public static final String KEY_STATE = "State";
	public static final String KEY_TYPE = "Type";
	public static final String KEY_PERCENT = "lXMPercent";
	public static final String KEY_USER_ID = "userID";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_USER_DEP_NAME = "userDepName";

	public static final String KEY_DELAYREASONLIST = "delayReasonList";
	
	/**
	 * Month/day pattern without zero padding, for example 3/5, handed to GroupView.getGroupKey for
	 * group titles.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M/d",Locale.CHINESE);
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm",Locale.CHINESE);
	/**
	 * Reference time for the current layout pass. getChildrenCount sets it and getChildView reads
	 * it, so it must be set before any child is bound.
	 */
	private Date mDate;
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private TreeMap<String,ArrayList<Map<String,Object>>> listadapter;
	/**
	 * Group keys in TreeMap sorted order, taken in refreshList. Group positions index this array.
	 */
	private Object[] mKeys;
	public boolean mBusy = false;
	public int mIndex = 0;
	public int count = 3;
	
	/**
	 * Held weakly so the adapter does not keep the list view alive. notifyDataSetChanged skips the
	 * expanding step once the view is gone.
	 */
	private WeakReference<ExpandableListView> mExpandableListView;
	/**
	 * Shared by child rows and group headers. A group header fills only list_item_tv_date.
	 */
	public class ViewHolder{
		ImageView list_item_head;
		TextView list_item_tv_name;
		TextView list_item_tv_warn;
		TextView list_item_txv;
		TextView list_item_tv_timeline;
		View point;
		
		Button list_item_btn1;
		Button list_item_btn2;
		TextView list_item_tv_date;
		LinearLayout pushBtn;
	}
	
	/**
	 * Set by refreshList and cleared once notifyDataSetChanged has expanded all groups.
	 */
	boolean mDataChanged ;
	
	 /**
	  * True only when both dates are non-null and have the same day, month and year as read by
	  * Date's local-time getters.
	  */
	 boolean sameDate(final Date src,final Date dest){
		return src != null && dest != null && src.getDate() == dest.getDate() && src.getMonth() == dest.getMonth() && src.getYear() == dest.getYear();
	}
	
	/**
	 * Does nothing on click, but setting it makes the group date text clickable, so the text takes
	 * taps itself.
	 */
	private static final View.OnClickListener NULL_CLICK = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
		}};

	/**
	 * refreshList runs before mContext is set, which works because it touches only data fields. It
	 * leaves mDataChanged true, so the first notifyDataSetChanged after the adapter is attached
	 * expands all groups.
	 */
	public ApproveExpandListAdapter(ExpandableListView expandableListView,
            Context context,
			TreeMap<String,ArrayList<Map<String,Object>>> list) {
		mExpandableListView = new WeakReference<ExpandableListView>(expandableListView); 
		expandableListView.setOnChildClickListener(this);
		refreshList(list);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public Map<String,Object> getChild(int groupPosition, int childPosition) {
		String key = mKeys[groupPosition].toString();
		return listadapter.get(key).get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs the group into the upper bits and the child into the lower 16. Group 2, child 5
		// gives 131077. Ids stay distinct only while childPosition is below 65536.
		return groupPosition << 16 | childPosition;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.erp_main_item_list, null);
			holder = new ViewHolder();
			holder.list_item_head =  (ImageView) convertView.findViewById(R.id.list_item_head_iv);
			holder.list_item_tv_name = (TextView) convertView.findViewById(R.id.list_item_tv_name);
			holder.list_item_tv_warn = (TextView) convertView.findViewById(R.id.list_item_tv_warn);
			holder.list_item_txv = (TextView) convertView.findViewById(R.id.list_item_txv);
			holder.list_item_tv_timeline = (TextView) convertView.findViewById(R.id.list_item_tv_timeline);
			holder.point = convertView.findViewById(R.id.point);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Builds a fresh key array here rather than using mKeys. Both follow the TreeMap order.
		String key = listadapter.keySet().toArray()[groupPosition].toString();
		Map<String, Object> map = listadapter.get(key).get(childPosition);
		
		// extend1 holds the state. "1" draws the row fully opaque with no icon, and any other
		// value or null dims the row and adds the item icon.
		String state = (String) map.get("extend1");
		String type = (String) map.get("extend2");
		if("1".equals(state)){
			// OR with 0xFF000000 forces alpha to 255 on the recycled view's current color, which
			// undoes any earlier dimming.
			holder.list_item_tv_name.setTextColor(holder.list_item_tv_name.getCurrentTextColor() | 0xFF000000);
			holder.list_item_tv_warn.setTextColor(holder.list_item_tv_warn.getCurrentTextColor() | 0xFF000000);
			holder.list_item_txv.setTextColor(holder.list_item_txv.getCurrentTextColor() | 0xFF000000);
			holder.list_item_tv_timeline.setTextColor(holder.list_item_tv_timeline.getCurrentTextColor() | 0xFF000000);
			holder.list_item_tv_warn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else {
			// AND with 0x88FFFFFF caps alpha at 0x88, so an opaque 0xFF becomes 0x88, and keeps
			// the RGB. Repeating it on an already dimmed color changes nothing.
			holder.list_item_tv_name.setTextColor(holder.list_item_tv_name.getCurrentTextColor() & 0x88FFFFFF);
			holder.list_item_tv_warn.setTextColor(holder.list_item_tv_warn.getCurrentTextColor() & 0x88FFFFFF);
			holder.list_item_txv.setTextColor(holder.list_item_txv.getCurrentTextColor() & 0x88FFFFFF);
			holder.list_item_tv_timeline.setTextColor(holder.list_item_tv_timeline.getCurrentTextColor() & 0x88FFFFFF);
			holder.list_item_tv_warn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.erp_main_sop_item_icon, 0);
			holder.list_item_tv_warn.setCompoundDrawablePadding((int) BaseHelper.dip2px(mContext, 6));
		}
		
		// head, Title and DemDate must be present, because toString on a missing head or Title
		// throws.
		HeadImageLoader.displayHead(map.get("head").toString(), ERPApp.SysHeadId, holder.list_item_head);
		
		String title = map.get("Title").toString();
		holder.list_item_txv.setText(title);
		
		holder.list_item_tv_name.setText((String) map.get("InPersonName"));
		Date date = (Date) map.get("DemDate");
		
		// Overdue branch, taken when now is past DemDate. Over one day late, the count is (diff -
		// 1 day)/1 day + 0.5, floored: 2.7 days late gives 2 in the violation-day string, and the
		// timeline rounds 2.7 to 3天.
		Date today = mDate;
		if(today.after(date)){
			long diff = today.getTime() - date.getTime();
			String warn;
			if(diff > DateUtils.DAY_IN_MILLIS){
				int t = (int) Math.floor( (diff - DateUtils.DAY_IN_MILLIS)/((double)DateUtils.DAY_IN_MILLIS) + 0.5 );
				warn = String.format(mContext.getString(R.string.erp_main_warn_violation_day), t);
			}else{//now > demDate.
				// Less than a day late, this gives the rounded hours left before a full day has
				// passed. Being 3 hours late gives 21.5, shown as 21. With half an hour or less
				// left, t is at most 1 and the fixed coming-violation string is used.
				double t = (DateUtils.DAY_IN_MILLIS - diff)/((double)DateUtils.HOUR_IN_MILLIS) + 0.5;
				if(t > 1)
					warn = String.format(mContext.getString(R.string.erp_main_x_hour_will_violation_fmt), (int)Math.floor(t));
				else
					warn = mContext.getString(R.string.erp_main_warn_coming_violation);
			}
			holder.list_item_tv_warn.setText(warn);
			holder.list_item_tv_warn.setTextColor(0xffa33164);
			holder.list_item_tv_timeline.setText(Math.round(diff/(float)DateUtils.DAY_IN_MILLIS)+"天");
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_expire);
		}else if(sameDate(date, today)){
			double t = (date.getTime() - today.getTime())/((double)DateUtils.HOUR_IN_MILLIS) + 0.5;
			String warn;
			if(t > 1)
				warn = String.format(mContext.getString(R.string.erp_main_x_hour_will_overdue_fmt), (int)Math.floor(t));
			else
				warn = mContext.getString(R.string.erp_main_warn_coming_overdue);
			holder.list_item_tv_warn.setText(warn);
			holder.list_item_tv_warn.setTextColor(0xffae744a);
			
			holder.list_item_tv_timeline.setText(TIME_FORMAT.format(date));
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_today);
		}else{
			// Due on a later day, so the warning text is cleared and the normal marker is used.
			holder.list_item_tv_warn.setText(null);
			
			holder.list_item_tv_timeline.setText(TIME_FORMAT.format(date));
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_normal);
		}
		
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Refreshes the reference time that getChildView uses for this group's rows.
		mDate = new Date();
		String key = mKeys[groupPosition].toString();
		return listadapter.get(key).size();
	}
	
	@Override
	public String getGroup(int groupPosition) {
		String key = mKeys[groupPosition].toString();
		// Titles the group by its first child's DemDate, so every group list must be non-empty.
		Map<String, Object> map = listadapter.get(key).get(0);
		Date date = (Date) map.get("DemDate");
		return GroupView.getGroupKey(date,DATE_FORMAT);
	}
	@Override
    public int getGroupBackgroundRes(int groupPosition, String displayString) {
        return 0;
    }
	
	@Override
	public int getGroupCount() {
		return mKeys.length;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder groupHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.erp_main_view_list_group,null);
			groupHolder = new ViewHolder();
			groupHolder.list_item_tv_date = (TextView) convertView.findViewById(R.id.list_item_tv_date);
			convertView.setTag(groupHolder);
		}else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		
		String s = getGroup(groupPosition).toString();
		groupHolder.list_item_tv_date.setText(s);
		groupHolder.list_item_tv_date.setTextColor(getTitleTextColor(groupPosition, s));
		groupHolder.list_item_tv_date.setOnClickListener(NULL_CLICK);
		
		return convertView;
	}
	
	@Override
	public int getTitleTextColor(int groupPosition, String title) {
		// A title equal to the literal 超期 is red, 今天 is orange, and anything else is gray.
		int color;
		if("超期".equals(title))
			color = 0xffff0000;
		else if("今天".equals(title))
			color = 0xfffe9400;
		else
			color = 0xff666666;
		return color;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Expands every group once after each refreshList, and only when the list view still
		// exists and has an adapter set. Clearing the flag lets later notifications keep the
		// user's collapsed groups.
		if(mDataChanged && mExpandableListView.get() != null && mExpandableListView.get().getAdapter() != null){
			int n = getGroupCount();
			
			for(int i = 0;i < n;i ++){
				mExpandableListView.get().expandGroup(i);
			}
			mDataChanged = false;
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Map<String, Object> child = getChild(groupPosition, childPosition);
		// Code and the three user keys must be non-null, or toString throws before any screen
		// opens.
		String code = child.get(KEY_CODE).toString();
		String state = (String) child.get("extend1");
		String type = (String) child.get("extend2");
		String voucherCode = (String) child.get("extend3");
		if (type == null) {
			type = "";
		}
		// Only state "1" or "2" opens the detail screen. Null or any other value shows the
		// not-supported toast.
		boolean flag = false;
		if(state != null){
			switch (state) {
			case "1":
			case "2":
				flag = true;
				break;
			}
		}
		
		if(!flag){
			ToastHelper.displayToastWithQuickClose(mContext, mContext.getString(R.string.erp_time_not_support));
		}else if(flag){
			Intent intent = new Intent(mContext, SopWebDetailActivity.class);
			intent.putExtra("code", code);
			intent.putExtra("pageCode", type);
			intent.putExtra("voucherCode", voucherCode);
			// Passes the authorization header for a GET on the ERP base URL as sid, with newlines
			// removed so it stays on one line.
			intent.putExtra("sid", NDApp.getAuthHeader("GET", SysContext.erpUrl()).replaceAll("\n",""));
			intent.putExtra("title", (String) child.get(KEY_TITLE));
			intent.putExtra(KEY_USER_ID, child.get(KEY_USER_ID).toString());
			intent.putExtra(KEY_USER_NAME, child.get(KEY_USER_NAME).toString());
			intent.putExtra(KEY_USER_DEP_NAME, child.get(KEY_USER_DEP_NAME).toString());
			mContext.startActivity(intent);
		}
			
		// Always reports the click as handled.
		return true;
	}
	
	
	/**
	 * 先使用adapter下面的refreshList()更新数据后再notify...()，否则无效
	 */
	public void refreshList(TreeMap<String,ArrayList<Map<String, Object>>> list){
		// Must run before notifyDataSetChanged. It swaps the map by reference, takes a new
		// snapshot of the key order and sets the flag that triggers re-expansion.
		listadapter = list;
		mKeys = listadapter.keySet().toArray();
		mDataChanged = true;
	}

}
