/*
 * Lists customer type names, with a check mark on the row at index mSelItem (-1 for none).
 * setmCusTypes replaces the data and selects the first type whose name equals the given one. A row
 * tap hands its Type to the listener and then moves the mark there.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.response.Type;
import com.nd.cloudoffice.crm.pop.CustomerTypePop;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

public class CusTypeAdapter extends BaseAdapter{
	
	private ArrayList<Type> mTypes;
	private Context context;

	private CustomerTypePop.OnTypeSelListener onTypeSelListener;
	
	/**
	 * Position of the checked row in mTypes; -1 means nothing is checked, and every call to
	 * setmCusTypes resets it to -1.
	 */
	private int mSelItem;
	
	public CusTypeAdapter(Context context) {
		mTypes = new ArrayList<Type>();
		this.context = context;
		mSelItem = -1;
	}
	
	@Override
	public int getCount() {
		return mTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the Type at that position.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Type type = mTypes.get(position);
		ViewHolder holder;
		// New rows are inflated only when there is nothing to recycle; the holder in the tag saves
		// the findViewById lookups on reuse.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_cus_source, null);
			holder = new ViewHolder();
			holder.mTvCusSource = (TextView) convertView.findViewById(R.id.tv_cusSource);
			holder.mIvSelect = (ImageView) convertView.findViewById(R.id.iv_sel);
			holder.mRlytSource = (RelativeLayout) convertView.findViewById(R.id.rlyt_source);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.mTvCusSource.setText(type.getsName());
		if(position == mSelItem){
			holder.mIvSelect.setVisibility(View.VISIBLE);
		}else{
			holder.mIvSelect.setVisibility(View.GONE);
		}
		// The click listener is rebound each time so it holds this bind's position and Type; the
		// listener is told before mSelItem changes, and the refresh then clears the mark from the
		// previously checked row.
		holder.mRlytSource.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onTypeSelListener != null){
					onTypeSelListener.onTypeSelected(type);
				}
				mSelItem = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Selection is matched by name, and the first match is used: for names X, Y, Y and a selected
	 * Y, mSelItem becomes 1. A null list empties the adapter without a refresh call.
	 */
	public void setmCusTypes(ArrayList<Type> mCusTypes,Type selItem){
		mTypes.clear();
		mSelItem = -1;
		if(mCusTypes != null){
			mTypes.addAll(mCusTypes);
			if(selItem != null){
				String sNmae = selItem.getsName();
				for (int i = 0; i < mCusTypes.size(); i++) {
					// The entry's name is the receiver of equals, so each entry needs a non-null
					// name.
					if(mCusTypes.get(i).getsName().equals(sNmae)){
						mSelItem = i;
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void setmOnTypeSelListener(CustomerTypePop.OnTypeSelListener onTypeSelListener) {
		this.onTypeSelListener = onTypeSelListener;
	}
	
	private class ViewHolder {
		public TextView mTvCusSource;
		public ImageView mIvSelect;
		public RelativeLayout mRlytSource;
	}
}
