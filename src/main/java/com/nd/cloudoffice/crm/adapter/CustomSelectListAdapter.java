/*
 * Feeds a ListView with customer rows, keeping a customer list and a parallel list of display date
 * strings that addmCustomerList grows together and clear and delCustomer shrink together, so
 * getView can read both by the same position. Each row shows the owner name, the add date, and the
 * customer name and phone with the current keyword highlighted, plus a level icon and a mark on
 * the customer whose id equals the id passed to the constructor. A row tap opens a detail screen
 * when the type is 2, or reports a customer to the registered listener when the type is 1.
 * setKeyWord does not refresh the list, so the new keyword shows only on rows bound after the next
 * refresh.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomSelectListAdapter extends BaseAdapter {

	private ArrayList<Customer> mCustomers;
	private Context mContext;
	/**
	 * The three formats are chosen per date by getDateText: time of day for today, month-day for
	 * earlier this year, full date otherwise.
	 */
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Holds one entry per customer, index for index, so getView can look up a row's date by its
	 * position.
	 */
	private ArrayList<String> mDateStrs;
	private String mKeyWord;
	private int hightLightColor;
	private int mType = 2;
	/**
	 * getView compares each customer id with this value to choose whether the selection mark is
	 * shown.
	 */
	private Long lCustomHigherId;
	private OnCustomerSelListener mOnCustomerSelListener;

	public interface OnCustomerSelListener {
		void onCustomerSel(Customer customer);
	}

	/**
	 * @param pType
	 *            1为客户选择器；2为客户列表
	 */
	public CustomSelectListAdapter(Context pContext,int pType,long pCustomHigherId) {
		mCustomers = new ArrayList<Customer>();
		mDateStrs = new ArrayList<String>();
		mContext = pContext;
		mType =pType;
		this.lCustomHigherId = pCustomHigherId;
		hightLightColor = mContext.getResources().getColor(R.color.crm_red);
	}

	/**
	 * 获取显示的日期字符串
	 * 
	 * @param date
	 */
	private String getDateText(Date date) {
		String text = "";
		if (date != null) {
			Date today = new Date();
			if (today.getYear() == date.getYear()
					&& today.getMonth() == date.getMonth()
					&& today.getDate() == date.getDate()) {
				text = dayFormat.format(date);
			} else if (today.getYear() == date.getYear()) {
				text = monthFormat.format(date);
			} else {
				text = yearFormat.format(date);
			}
		}
		return text;
	}

	/**
	 * 从外部添加客户信息集合 列表初次赋值和加载更多时调用
	 * 
	 * @param mCustomerList
	 */
	public void addmCustomerList(ArrayList<Customer> mCustomerList) {

		if (mCustomers != null) {
			if (mCustomerList != null) {
				mCustomers.addAll(mCustomerList);
			}
		} else {
			mCustomers = mCustomerList;
		}
		// Every incoming customer gets exactly one date string, so mDateStrs stays the same length
		// as mCustomers.
		if (mCustomerList != null) {
			for (int i = 0; i < mCustomerList.size(); i++) {
				try {
					mDateStrs.add(getDateText(CrmConfig.responseFormat
							.parse(mCustomerList.get(i).getdAddTime())));
				} catch (ParseException e) {
					// When the add time cannot be parsed, the raw string is stored instead, so the
					// one-entry-per-customer rule still holds.
					mDateStrs.add(mCustomerList.get(i).getdAddTime());
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 改变客户关注状态
	 * 
	 * @param customId
	 * @param state
	 */
	public void changeAttentionState(long customId, boolean state) {

		// Only the first customer with a matching id is changed, and the follow flag is stored as
		// "1" or "0"; when no id matches, the list is only refreshed.
		for (int i = 0; i < mCustomers.size(); i++) {
			if (mCustomers.get(i).getCustomId() == customId) {
				Customer customer = mCustomers.get(i);
				customer.setlIsFollow(state ? "1" : "0");
				mCustomers.set(i, customer);
				break;
			}
		}

		notifyDataSetChanged();
	}

	public void clear() {
		this.mCustomers.clear();
		this.mDateStrs.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 删除客户
	 * 
	 * @param linkManId
	 */
	public void delCustomer(long linkManId) {
		// The id is compared with getCustomId, and only the first match is removed. The matching
		// date entry at the same index is removed with it.
		for (int i = 0; i < mCustomers.size(); i++) {
			if (mCustomers.get(i).getCustomId() == linkManId) {
				mCustomers.remove(i);
				// keep the date list aligned with the customer list
				if (i < mDateStrs.size()) {
					mDateStrs.remove(i);
				}
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCustomers != null ? mCustomers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Customer; callers must index the data
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// The position indexes both mCustomers and mDateStrs, which depends on the two lists being
		// kept the same length.
		final Customer customer = mCustomers.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_lv_select_custom, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name); 
			viewHolder.tvCustom = (TextView) convertView
					.findViewById(R.id.tv_custom);
			viewHolder.ivLever = (ImageView) convertView
					.findViewById(R.id.iv_lever);
			viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_isSelect);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_Date);
			viewHolder.llytCustomer = (LinearLayout) convertView
					.findViewById(R.id.llyt_customer);
			viewHolder.tvMobile = (TextView) convertView
					.findViewById(R.id.tv_Mobile);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvName.setText(customer.getsOwnerPesonName());
		viewHolder.tvDate.setText(mDateStrs.get(position));

		int[] customStartAndEnd = TextViewUtil.findString(
				customer.getsCustomName(), mKeyWord);
		// findString gives a start and end pair; when either is -1 the plain name is shown,
		// otherwise the range between them is colored with the highlight color.
		if (customStartAndEnd[0] == -1 || customStartAndEnd[1] == -1) {
			viewHolder.tvCustom.setText(customer.getsCustomName());
		} else {
			TextViewUtil.setTextColor(viewHolder.tvCustom,
					customer.getsCustomName(), hightLightColor,
					customStartAndEnd[0], customStartAndEnd[1]);
		}
		
		int[] mobileStartAndEnd = TextViewUtil.findString(customer.getsTel(),
				mKeyWord);
		if (mobileStartAndEnd[0] == -1 || mobileStartAndEnd[1] == -1) {
			viewHolder.tvMobile.setText(customer.getsTel());
		} else {
			TextViewUtil.setTextColor(viewHolder.tvMobile, customer.getsTel(),
					hightLightColor, mobileStartAndEnd[0], mobileStartAndEnd[1]);
		}
		// Level 1 gets one icon and level 2 another. Any other level hides the icon with
		// INVISIBLE, which keeps its space in the row layout.
		if (customer.getLevelId() == 1) {
			viewHolder.ivLever.setVisibility(View.VISIBLE);
			viewHolder.ivLever.setImageResource(R.mipmap.crm_vip);
		} else if (customer.getLevelId() == 2) {
			viewHolder.ivLever.setVisibility(View.VISIBLE);
			viewHolder.ivLever.setImageResource(R.mipmap.crm_key);
		} else {
			viewHolder.ivLever.setVisibility(View.INVISIBLE);
		}
		// Both branches set the visibility, because a recycled row may still show the mark from
		// the customer it showed before.
		if (customer.getCustomId() == lCustomHigherId) {
			viewHolder.ivSelect.setVisibility(View.VISIBLE);
			viewHolder.ivSelect.setImageResource(R.drawable.range_state_select);
		}else{
			viewHolder.ivSelect.setVisibility(View.INVISIBLE);
		}
		// The holder is copied into a final local so the click listener can reach this row's
		// selection icon.
		final ViewHolder holder = viewHolder;
		viewHolder.llytCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mType ==2){
					IntentHelp.toDetailCompanyActivity(mContext, customer.getCustomId(),customer);	
				}else if(mType==1){
					if(mOnCustomerSelListener!=null){
						// Tapping the customer whose id matches the constructor id hides its mark
						// and reports a new, empty Customer. Any other tap shows the mark on this
						// row and reports that customer. lCustomHigherId is not changed here, so
						// later binds still place the mark by the constructor id.
						if(customer.getCustomId() == lCustomHigherId){
							holder.ivSelect.setVisibility(View.INVISIBLE);
							mOnCustomerSelListener.onCustomerSel(new Customer());
						}else {
							holder.ivSelect.setVisibility(View.VISIBLE);
							holder.ivSelect.setImageResource(R.drawable.range_state_select);
							mOnCustomerSelListener.onCustomerSel(customer);
						}
					}
				}
			}
		});
		return convertView;
	}

	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}


	private class ViewHolder {

		public TextView tvName;
		public TextView tvCustom;
		public ImageView ivLever;
		public ImageView ivSelect;
		public TextView tvDate;
		public LinearLayout llytCustomer;
		public TextView tvMobile;


	}

	public void setOnCustomerSelListener(OnCustomerSelListener pOnCustomerSelListener){
		mOnCustomerSelListener =pOnCustomerSelListener;
	}

}
