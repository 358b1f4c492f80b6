/*
 * Full-screen list of five fixed customer states, each reported to the listener as a hard-coded
 * numeric id. Unlike CustomerStatePop1, the options come from the layout rather than from data,
 * and the choice is a long rather than a State object. Tapping an option reports its id and then
 * dismisses; tapping rlyt_all only dismisses.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerStatePop extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	private View rootView;
	private TextView mTvGenJin, mTvQianYue, mTvShouHou, mTvTingZhi, mTvLiuShi;
	
	/**
	 * Optional: every branch in onClick checks it for null, so without a listener a tap simply
	 * closes the popup.
	 */
	private OnStateSelListener onStateSelListener;

	public CustomerStatePop(Context context) {
		super(context);
		this.mContext = context;
		rootView = View.inflate(mContext, R.layout.layout_pop_custom_state, null);
		
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		mTvGenJin = (TextView) rootView.findViewById(R.id.tv_GenJin);
		mTvQianYue = (TextView) rootView.findViewById(R.id.tv_QianYue);
		mTvShouHou = (TextView) rootView.findViewById(R.id.tv_ShouHou);
		mTvTingZhi = (TextView) rootView.findViewById(R.id.tv_TingZhi);
		mTvLiuShi = (TextView) rootView.findViewById(R.id.tv_LiuShi);
	}
	
	private void initComponent() {
		mTvGenJin.setOnClickListener(this);
		mTvQianYue.setOnClickListener(this);
		mTvShouHou.setOnClickListener(this);
		mTvTingZhi.setOnClickListener(this);
		mTvLiuShi.setOnClickListener(this);
		
		rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Ids are fixed by position: GenJin 1, QianYue 2, ShouHou 3, TingZhi 4, LiuShi 5. The
		// listener runs before dismiss, so it sees the popup still showing.
		if (vId == R.id.tv_GenJin) {//跟进
			if (null != onStateSelListener) {
				onStateSelListener.onStateSelected(1L);
			}
			dismiss();
		} else if (vId == R.id.tv_QianYue) {//签约
			if (null != onStateSelListener) {
				onStateSelListener.onStateSelected(2L);
			}
			dismiss();
		} else if (vId == R.id.tv_ShouHou) {//售后
			if (null != onStateSelListener) {
				onStateSelListener.onStateSelected(3L);
			}
			dismiss();
		} else if (vId == R.id.tv_TingZhi) {//停止
			if (null != onStateSelListener) {
				onStateSelListener.onStateSelected(4L);
			}
			dismiss();
		} else if (vId == R.id.tv_LiuShi) {//流失
			if (null != onStateSelListener) {
				onStateSelListener.onStateSelected(5L);
			}
			dismiss();
		} else if (vId == R.id.rlyt_all) {
			dismiss();
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns the taps into plain dismissals.
	 */
	public void setOnStateSelListener(OnStateSelListener listener) {
		this.onStateSelListener = listener;
	}
	
	public void show(View targetView) {
		showAtLocation(targetView, 0, 0, 0);
	}
	
	public interface OnStateSelListener {
		/**
		 * state_id is one of the values 1 to 5 assigned in onClick.
		 */
		public void onStateSelected(long state_id);
	}
}
