/*
 * Full-width drop-down, 120 dp tall, that offers two range options and reports them to an
 * OnRangeTypeSelListener as their Chinese labels. show sets the selected state of the two rows to
 * match the label passed in and anchors the popup under a view. A tap selects the tapped row,
 * clears the other, reports its label and closes the popup. Both paths use the same two strings,
 * so show recognises exactly the labels a listener received.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloudoffice.crm.view.R;

public class RangeTypeSelPop  extends PopupWindow implements OnClickListener{
	private Context mContext;
	private View rootView;
	
	private RelativeLayout mRlytUpdate;
	private RelativeLayout mRlytCustomerFocus;
	
	/**
	 * Optional; onClick checks it for null before reporting.
	 */
	private OnRangeTypeSelListener mOnRangeTypeSelListener = null;
	
	public RangeTypeSelPop(Context context, OnRangeTypeSelListener mOnRangeTypeSelListener) {
		super(context);
		this.mContext = context;
		this.mOnRangeTypeSelListener = mOnRangeTypeSelListener;
		rootView = View.inflate(mContext, R.layout.layout_pop_update,null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(DensityUtil.dip2px(context,120.0F));
		this.setContentView(rootView);
		this.setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
	}
	
	private void findComponent(){
		mRlytUpdate = (RelativeLayout) rootView.findViewById(R.id.rlyt_update);
		mRlytCustomerFocus = (RelativeLayout) rootView.findViewById(R.id.rlyt_CustomerFocus);
	}
	private void initComponent(){
		mRlytUpdate.setOnClickListener(this);
		mRlytCustomerFocus.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		 if (v.getId() == R.id.rlyt_update ) {
			mRlytUpdate.setSelected(true);
			mRlytCustomerFocus.setSelected(false);
			if (mOnRangeTypeSelListener != null) {
				mOnRangeTypeSelListener.rangeTypeSeled("更新时间");
			}
			dismiss();
		}else if (v.getId() == R.id.rlyt_CustomerFocus){
			mRlytUpdate.setSelected(false);
			mRlytCustomerFocus.setSelected(true);
			if (mOnRangeTypeSelListener != null) {
				mOnRangeTypeSelListener.rangeTypeSeled("关注的客户");
			}
			dismiss();
		}
	}
	
	/**
	 * A label that matches neither option leaves the rows as they were. A null label throws,
	 * because equals is called on it.
	 */
	public void show(View view ,String rang){
		if (rang.equals("更新时间")) {
			mRlytUpdate.setSelected(true);
			mRlytCustomerFocus.setSelected(false);
		}else if (rang.equals("关注的客户")) {
			mRlytUpdate.setSelected(false);
			mRlytCustomerFocus.setSelected(true);
		}
		this.showAsDropDown(view);
	}
	
	
}
