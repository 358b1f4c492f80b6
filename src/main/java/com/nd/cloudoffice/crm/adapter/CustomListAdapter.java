/*
 * Binds customer rows showing owner name, customer name, an edit-time text, a level icon and a
 * follow heart. mCustomers and mDateStrs are parallel lists read at the same position:
 * addmCustomerList appends to both, delCustomer removes from both, and clear empties both. Taps
 * and long presses go through a CustomerOperationPop created in the constructor and do nothing
 * until setOnOperationClickListener gives it a button listener. A tap on the heart reports the
 * customer id to the OnAttentionCancelListener passed in.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomListAdapter extends BaseAdapter{

	private List<Customer> mCustomers;
	private Context mContext;
	
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * One display string per customer, at the same index as its entry in mCustomers; getView reads
	 * it by position, so the two lists must stay the same length.
	 */
	private ArrayList<String> mDateStrs;
	
	private OnAttentionCancelListener mOnAttentionCancelListener;
	private CustomerOperationPop mCustomerOperationPop;
	
	public CustomListAdapter(Context context,OnAttentionCancelListener onAttentionCancelListener) {
		mCustomers = new ArrayList<Customer>();
		mContext = context;
		mDateStrs = new ArrayList<String>();
		mCustomerOperationPop = new CustomerOperationPop(context);
		mOnAttentionCancelListener = onAttentionCancelListener;
	}
	
	/**
	 * Picks a format by comparing with the current local time: the same calendar day gives HH:mm,
	 * the same year gives MM-dd, and any other year gives yyyy-MM-dd; a null date gives an empty
	 * string.
	 */
	private String getDateText(Date date){
		String returnStr = "";
		if(date != null){
			Date now = new Date();
			// 是否同一年
			if(now.getYear() == date.getYear()){
				// 是否同一天
				if(now.getMonth() == date.getMonth() && now.getDate() == date.getDate()){
					returnStr = dayFormat.format(date);
				}else{
					returnStr = monthFormat.format(date);
				}
			} else {
				returnStr = yearFormat.format(date);
			}
		}
		return returnStr;
	}
	
	public void addmCustomerList(List<Customer> customers){
		if (mCustomers != null) {
			mCustomers.addAll(customers);
		} else {
			mCustomers = customers;
		}
		// Each incoming customer adds exactly one date string, in the same order, which keeps
		// mDateStrs aligned with mCustomers.
		if(customers != null){
			for (int i = 0; i < customers.size(); i++) {
				try {
					Date date = CrmConfig.responseFormat.parse(customers.get(i).getdEditTime());
					String dataStr = DateHelper.format(date);
					mDateStrs.add(dataStr);
				} catch (ParseException e) {
					// When the edit time can't be parsed, the raw string is stored instead, so the
					// lists stay aligned even on failure.
					mDateStrs.add(customers.get(i).getdEditTime());
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only the first customer with the id is changed. The flag is stored as the string "1" or "0",
	 * and getView shows the heart for any non-null value other than "0".
	 */
	public void changeAttentionState(long customerId,boolean isAtten){
		for (int i = 0; i < mCustomers.size(); i++) {
			if(mCustomers.get(i).getCustomId() == customerId){
				Customer customer = mCustomers.get(i);
				customer.setlIsFollow(isAtten?"1":"0");
				mCustomers.set(i, customer);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the first entry with the same customer id. That row's date text is not recomputed
	 * and stays as it was when the customer was added.
	 */
	public void changeCustomer(Customer customer){
		for (int i = 0; i < mCustomers.size(); i++) {
			if(mCustomers.get(i).getCustomId() == customer.getCustomId()){
				mCustomers.set(i, customer);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		mCustomers.clear();
		mDateStrs.clear();
		notifyDataSetChanged();
	}
	
	public void delCustomer(long customerId) {
		for (int i = 0; i < mCustomers.size(); i++) {
			if(mCustomers.get(i).getCustomId() == customerId){
				// Only the first match is removed, and the adapter is refreshed even when no id
				// matches.
				mCustomers.remove(i);
				// keep the date texts aligned with the customer rows
				if(i < mDateStrs.size()){
					mDateStrs.remove(i);
				}
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Guards against mCustomers being null, which addmCustomerList can set when the list
		// starts out null.
		return mCustomers != null ? mCustomers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Customer.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Customer customer = mCustomers.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_lv_custom, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
			holder.ivLever = (ImageView) convertView.findViewById(R.id.iv_lever);
			holder.ivLove = (ImageView) convertView.findViewById(R.id.iv_love);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_Date);
			holder.llytCustomer = (LinearLayout) convertView.findViewById(R.id.llyt_customer);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvName.setText(customer.getsOwnerPesonName());
		holder.tvCustom.setText(customer.getsCustomName());
		// Relies on mDateStrs having an entry at every position that mCustomers has.
		holder.tvDate.setText(mDateStrs.get(position));
		// Level 1 shows the VIP icon and level 2 the key icon; any other level hides the icon with
		// INVISIBLE, which keeps its layout space.
		if(customer.getLevelId() == 1){
			holder.ivLever.setVisibility(View.VISIBLE);
			holder.ivLever.setImageResource(R.mipmap.crm_vip);
		}else if(customer.getLevelId() == 2){
			holder.ivLever.setVisibility(View.VISIBLE);
			holder.ivLever.setImageResource(R.mipmap.crm_key);
		}else{
			holder.ivLever.setVisibility(View.INVISIBLE);
		}
		// A null flag or "0" hides the heart; any other value shows it.
		if(customer.getlIsFollow() != null){
			if(customer.getlIsFollow().equals("0")){
				holder.ivLove.setVisibility(View.INVISIBLE);
			}else{
				holder.ivLove.setVisibility(View.VISIBLE);
				holder.ivLove.setImageResource(R.drawable.custom_love);
			}
		}else{
			holder.ivLove.setVisibility(View.INVISIBLE);
		}
		holder.llytCustomer.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// With no button listener, returning false leaves the long press unconsumed;
				// otherwise the pop is shown and the event consumed.
				if(mCustomerOperationPop.getOnBtnClickListener() != null) {
					mCustomerOperationPop.show(v, null, false);
					return true;
				}
				return false;
			}
		});
		holder.llytCustomer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Detail is opened only once a button listener is set; the long customer id is
				// narrowed to int for the call.
				if(mCustomerOperationPop.getOnBtnClickListener() != null)
					IntentHelp.toDetailCompanyActivity(mContext,(int)customer.getCustomId(),customer);
			}
		});
		holder.ivLove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the id is reported; the attention state in the list changes once
				// changeAttentionState is called.
				if(mOnAttentionCancelListener != null)
					mOnAttentionCancelListener.onAttentionCanceled(customer.getCustomId());
			}
		});
		return convertView;
	}
	
	public void setOnOperationClickListener(CustomerOperationPop.OnBtnClickListener onBtnClickListener){
		mCustomerOperationPop.setOnBtnClickListener(onBtnClickListener);
	}
	
	private class ViewHolder {
		public TextView tvCustom;
		public TextView tvName;
		public TextView tvDate;
		public ImageView ivLove;
		public ImageView ivLever;
		public LinearLayout llytCustomer;
	}
	
	public interface OnAttentionCancelListener{
		public void onAttentionCanceled(long customerId);
	}
}
