/*
 * Backs a company list, showing each CompanyInfoDetail's corp name in one text view and coloring
 * the first occurrence of the search keyword. Callers append pages with addmCustomerList, empty
 * the list with clear and set the keyword with setKeyWord. The keyword changes only rows drawn
 * afterwards, since setKeyWord does not notify the list.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {
	/**
	 * Starts empty and is only appended to or cleared within this class.
	 */
	private List<CompanyInfoDetail> mCustomers = new ArrayList<CompanyInfoDetail>();
	private Activity mContext;
	private String keyword;

	public CompanyAdapter(Activity context) {
		this.mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void addmCustomerList(List<CompanyInfoDetail> list) {
		if (this.mCustomers != null) {
			// addAll copies the elements, so later changes to the caller's list don't reach the
			// adapter; a null argument throws NullPointerException.
			this.mCustomers.addAll(list);
		} else {
			this.mCustomers = list;
		}
		notifyDataSetChanged();
	}

	public void clear(){
		mCustomers.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCustomers != null ? mCustomers.size() : 0;
	}

	@Override
	public CompanyInfoDetail getItem(int position) {
		return mCustomers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CompanyInfoDetail customer = mCustomers.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lv_company, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Reset first, because a recycled row still holds the previous row's text.
		holder.tvName.setText("");
		if (customer.getCrmCorp() != null) {
			// Rows with no corp or an empty name show an empty text view.
			if(!TextUtils.isEmpty(customer.getCrmCorp().getSCorpName())){
				String companyName = customer.getCrmCorp().getSCorpName();
				if (!TextUtils.isEmpty(keyword)) {  
					// indexOf is case-sensitive and finds only the first match: for the name "Acme
					// Acme" and keyword "Acme", characters 0 to 4 are colored.
					int index = customer.getCrmCorp().getSCorpName().indexOf(keyword);
					if(index>=0){
						holder.tvName.setText(companyName);
						TextViewUtil.setTextColor(holder.tvName, companyName,mContext.getResources().getColor(R.color.crm_blue), index ,index+keyword.length());
					}else{
						holder.tvName.setText(companyName);
					}
				}else{
					holder.tvName.setText(companyName);
				}
			}
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tvName;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Takes effect on the next redraw; callers need to notify or reload to refresh rows already
	 * shown.
	 */
	public void setKeyWord(String keyWord) {
		this.keyword=keyWord;

	}
}
