/*
 * Customer-state picker built on the same layout as CustomerSourcePop: it retitles the shared
 * layout and binds a CusStateAdapter to its list. Unlike CustomerStatePop, the states come from a
 * caller-supplied State list and a choice is reported as a State object through the adapter. The
 * popup itself only dismisses, on cancel or on a tap on rlyt_all.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.adapter.CusStateAdapter;
import com.nd.cloudoffice.crm.entity.response.State;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CustomerStatePop1 extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	private View rootView;
	private ListView mLvStates;
	private CusStateAdapter mCusStateAdapter;

	public CustomerStatePop1(Context context) {
		super(context);
		this.mContext = context;
		rootView = View.inflate(mContext, R.layout.layout_pop_custom_source, null);
		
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
		// The list id is lv_cusSource because the layout is shared with the source picker.
		mLvStates = (ListView) rootView.findViewById(R.id.lv_cusSource);
	}
	
	private void initComponent() {
		// The shared layout carries the source picker's title, so it is overwritten here with the
		// customer-state title.
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("客户状态");
		
		mCusStateAdapter = new CusStateAdapter(mContext);
		mLvStates.setAdapter(mCusStateAdapter);
		
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_cancel) {
			dismiss();
		} else if (vId == R.id.rlyt_all) {
			dismiss();
		}
	}
	
	/**
	 * Forwards the list and the current state to the adapter, which builds the rows from them.
	 */
	public void setStatesList(ArrayList<State> mStates, State nowSel) {
		mCusStateAdapter.setmCusStates(mStates, nowSel);
	}
	
	/**
	 * Goes to the adapter because it creates the rows that are tapped.
	 */
	public void setmOnStateSelListener(OnStateSelListener mOnStateSelListener) {
		mCusStateAdapter.setmOnStateSelListener(mOnStateSelListener);
	}
	
	public void show(View targetView) {
		showAtLocation(targetView, 0, 0, 0);
	}
	
	/**
	 * This interface is separate from CustomerStatePop.OnStateSelListener in the same package;
	 * callers must implement the nested type of the popup they use.
	 */
	public interface OnStateSelListener {
		public void onStateSelected(State state);
	}
}
