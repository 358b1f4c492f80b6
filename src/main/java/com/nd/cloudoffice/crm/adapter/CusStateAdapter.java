/*
 * Lists customer state names with a check mark on at most one row, the row whose index is in
 * mSelItem (-1 for none). setmCusStates replaces the data and moves the mark to the first state
 * whose name matches the given selection. Tapping a row first passes its State to the registered
 * listener, then moves the mark there and redraws.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.response.State;
import com.nd.cloudoffice.crm.pop.CustomerStatePop1;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

public class CusStateAdapter extends BaseAdapter{
	
	private ArrayList<State> mStates;
	private Context context;

	private CustomerStatePop1.OnStateSelListener onStateSelListener;
	
	/**
	 * Index into mStates of the row that shows the check mark, or -1 when no row does; it is reset
	 * whenever the list is replaced.
	 */
	private int mSelItem;
	
	public CusStateAdapter(Context context) {
		mStates = new ArrayList<State>();
		this.context = context;
		mSelItem = -1;
	}
	
	@Override
	public int getCount() {
		return mStates.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the State, so the State can't be fetched
		// through getItem.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final State state = mStates.get(position);
		ViewHolder holder;
		// Inflates only when no recycled view is given and caches the child views in the tag, so a
		// reused row skips findViewById.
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
		holder.mTvCusSource.setText(state.getsName());
		if(position == mSelItem){
			holder.mIvSelect.setVisibility(View.VISIBLE);
		}else{
			holder.mIvSelect.setVisibility(View.GONE);
		}
		// The listener is set again on every bind so that a recycled row captures its current
		// position and State; notifyDataSetChanged makes the visible rows rebind, which hides the
		// old mark.
		holder.mRlytSource.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onStateSelListener != null){
					onStateSelListener.onStateSelected(state);
				}
				mSelItem = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * A selection is matched by name and the first match wins: names A, B, B with selItem B give
	 * mSelItem 1. Only a non-null list triggers notifyDataSetChanged.
	 */
	public void setmCusStates(ArrayList<State> mCusStates,State selItem){
		mStates.clear();
		mSelItem = -1;
		if(mCusStates != null){
			mStates.addAll(mCusStates);
			if(selItem != null){
				String sNmae = selItem.getsName();
				for (int i = 0; i < mCusStates.size(); i++) {
					// equals is called on the list entry's name, so the selected name may be null,
					// but each entry's name must not be.
					if(mCusStates.get(i).getsName().equals(sNmae)){
						mSelItem = i;
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void setmOnStateSelListener(CustomerStatePop1.OnStateSelListener onStateSelListener) {
		this.onStateSelListener = onStateSelListener;
	}
	
	private class ViewHolder {
		public TextView mTvCusSource;
		public ImageView mIvSelect;
		public RelativeLayout mRlytSource;
	}
}
