/*
 * Lists search results of one CRM kind, shows each row's name and customer name with the part
 * matching the keyword drawn in red, and opens a detail page when a row is tapped. The kind string
 * given to the constructor picks the page to open, and setKeyWord sets the keyword used the next
 * time rows are bound.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.entity.SelectEntity;
import com.nd.cloudoffice.selectlist.utils.Constant;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

public class CrmSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<SelectEntity> mData;
	private Activity activity;
	private String type;
	private String mKeyWord;

	public CrmSearchAdapter(Activity activity, List<SelectEntity> data, String type){

		this.activity = activity;
		this.mData = data;
		this.type = type;
	}

	/**
	 * Clears the list object passed in, in place, so a caller holding the same list sees it
	 * emptied too.
	 */
	public void clear() {
		if (mData != null) {
			mData.clear();
			notifyDataSetChanged();
		}
	}

	@Override public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ItemViewHolder viewHolder = (ItemViewHolder) holder;

		final SelectEntity entity = mData.get(position);
		int color = activity.getResources().getColor(R.color.common_red);

		// findString returns a start and an end index; -1 in either means no match, and the plain
		// text is shown.
		int[] indexs = TextViewUtil.findString(entity.getName(), this.mKeyWord);
		if(indexs[0] == -1 || indexs[1] == -1){
			viewHolder.tvFirstName.setText(entity.getName());
		} else {
			TextViewUtil.setTextColor(viewHolder.tvFirstName, entity.getName(), color, indexs[0], indexs[1]);
		}
		indexs = TextViewUtil.findString(entity.getCustomerName(), this.mKeyWord);
		if(indexs[0] == -1 || indexs[1] == -1){
			viewHolder.tvSecondName.setText(entity.getCustomerName());
		} else {
			TextViewUtil.setTextColor(viewHolder.tvSecondName, entity.getCustomerName(), color, indexs[0], indexs[1]);
		}

		// Business and contract kinds open their page with the entity id as the contractId query
		// parameter; a kind matching none of the three constants makes the tap do nothing.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (Constant.CRM_TYPE_CUSTOMER.equals(type)) {
					AppFactory.instance().goPage(activity, "");
				} else if (Constant.CRM_TYPE_BUSINESSOPT.equals(type)) {
					AppFactory.instance().goPage(activity, Constant.CMP_URL_BUSINESSOPT + "?contractId=" + entity.getId());
				} else if (Constant.CRM_TYPE_CONTRACT.equals(type)) {
					AppFactory.instance().goPage(activity, Constant.CMP_URL_CONTRACT + "?contractId=" + entity.getId());
				}
			}
		});
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(activity).inflate(R.layout.item_crm_search, parent, false);
		return new ItemViewHolder(view);
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {

		TextView tvFirstName;
		TextView tvSecondName;

		public ItemViewHolder(View view) {
			super(view);
			tvFirstName = (TextView) view.findViewById(R.id.tv_first_name);
			tvSecondName = (TextView) view.findViewById(R.id.tv_second_name);
		}
	}

	public void setKeyWord(String keyWord) {
		// Non-empty keywords are stored lowercased; other values are stored as given.
		mKeyWord = Utils.notEmpty(keyWord) ? keyWord.toLowerCase() : keyWord;
	}
}
