/*
 * Drop-down filter menu with five scope options shown as text views, exactly one of which carries
 * the selected state at a time. The constructor inflates the layout, finds the five views,
 * registers this popup as their click handler and marks the first option selected. A tap selects
 * the tapped view, clears the other four, reports the option's code to the optional listener and
 * closes the popup. The choice lives in the views' selected state, so it carries over when the
 * same instance is shown again. Callers show it through the inherited PopupWindow methods.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

public class MyCustomerPop  extends PopupWindow implements OnClickListener{
	private Context mContext;
	private View rootView;
	
	private TextView mTvResponsible;	// 我负责的
	private TextView mTvTakePart;		// 我参与的
	private TextView mTvAttention;		// 我关注的
	private TextView mTvSubsidiary;		// 我下属的	
	private TextView mTvAll;			//全部
	
	public interface OnCustomerSelListener {
        void onCustomerSelected(int view);
    }
	
	/**
	 * May stay null; onClick checks it before every call.
	 */
	private OnCustomerSelListener mOnCustomerSelListener =null;
	
	public MyCustomerPop(Context context,OnCustomerSelListener mOnCustomerSelListener) {
		super(context);
		this.mContext = context;
		this.mOnCustomerSelListener = mOnCustomerSelListener;
		rootView = View.inflate(mContext, R.layout.layout_pop_my_customer,null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(rootView);
		this.setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		initComponent();
	}

	
	private void findComponent(){
		mTvResponsible = (TextView) rootView.findViewById(R.id.tv_myResponsible);
		mTvTakePart = (TextView)rootView.findViewById(R.id.tv_myTakePart);
		mTvAttention = (TextView)rootView.findViewById(R.id.tv_myAttention);
		mTvSubsidiary  = (TextView) rootView.findViewById(R.id.tv_mySubsidiary);
		mTvAll = (TextView)rootView.findViewById(R.id.tv_myAll);
		
	}
	
	/**
	 * Starts with the responsible option selected, which corresponds to code 1.
	 */
	private synchronized void initComponent(){
		
		mTvResponsible.setOnClickListener(this);
		mTvTakePart.setOnClickListener(this);
		mTvAttention.setOnClickListener(this);
		mTvSubsidiary.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mTvResponsible.setSelected(true);
		
	}

	// selection codes: 1 responsible, 2 take part, 3 attention, 4 subsidiary, 5 all
	@Override
	public void onClick(View v) {
		if (v.getId() ==R.id.tv_myResponsible) {
			mTvResponsible.setSelected(true);
			mTvTakePart.setSelected(false);
			mTvAttention.setSelected(false);
			mTvSubsidiary.setSelected(false);
			mTvAll.setSelected(false);
			if (mOnCustomerSelListener != null) {
				mOnCustomerSelListener.onCustomerSelected(1);
			}
			dismiss();
		}else if (v.getId() ==R.id.tv_myTakePart){
			mTvResponsible.setSelected(false);
			mTvTakePart.setSelected(true);
			mTvAttention.setSelected(false);
			mTvSubsidiary.setSelected(false);
			mTvAll.setSelected(false);
			if (mOnCustomerSelListener != null) {
				mOnCustomerSelListener.onCustomerSelected(2);
			}
			dismiss();
		}else if (v.getId() ==R.id.tv_myAttention){
			mTvResponsible.setSelected(false);
			mTvTakePart.setSelected(false);
			mTvAttention.setSelected(true);
			mTvSubsidiary.setSelected(false);
			mTvAll.setSelected(false);
			if (mOnCustomerSelListener != null) {
				mOnCustomerSelListener.onCustomerSelected(3);
			}
			dismiss();
		}else if (v.getId() ==R.id.tv_mySubsidiary){
			mTvResponsible.setSelected(false);
			mTvTakePart.setSelected(false);
			mTvAttention.setSelected(false);
			mTvSubsidiary.setSelected(true);
			mTvAll.setSelected(false);
			if (mOnCustomerSelListener != null) {
				mOnCustomerSelListener.onCustomerSelected(4);
			}
			dismiss();
		}else if (v.getId() ==R.id.tv_myAll){
			mTvResponsible.setSelected(false);
			mTvTakePart.setSelected(false);
			mTvAttention.setSelected(false);
			mTvSubsidiary.setSelected(false);
			mTvAll.setSelected(true);
			if (mOnCustomerSelListener != null) {
				mOnCustomerSelListener.onCustomerSelected(5);
			}
			dismiss();
		}
	}
}
