/*
 * Full-screen picker of customer sources backed by CusSourceAdapter. This popup only hands the
 * source list, the current selection and the selection listener to the adapter, which builds the
 * rows and reports choices. The popup itself dismisses only on the cancel button or a tap on the
 * rlyt_all view.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.adapter.CusSourceAdapter;
import com.nd.cloudoffice.crm.entity.response.From;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CustomerSourcePop extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	private View rootView;
	private ListView mLvSources;
	private CusSourceAdapter mCusSourceAdapter;

	public CustomerSourcePop(Context context) {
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
		// The list id lv_cusSource comes from layout_pop_custom_source, which CustomerStatePop1
		// and CustomerTypePop also inflate.
		mLvSources = (ListView) rootView.findViewById(R.id.lv_cusSource);
	}
	
	private void initComponent() {
		mCusSourceAdapter = new CusSourceAdapter(mContext);
		mLvSources.setAdapter(mCusSourceAdapter);
		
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
	 * Forwards to the adapter; nowSel is the entry it receives as the current choice.
	 */
	public void setSourceList(ArrayList<From> mSources, From nowSel) {
		mCusSourceAdapter.setmCusSources(mSources, nowSel);
	}
	
	/**
	 * The listener is stored on the adapter rather than here, because the rows that are tapped are
	 * built there.
	 */
	public void setmOnSourceSelListener(OnSourceSelListener mOnSourceSelListener) {
		mCusSourceAdapter.setmOnSourceSelListener(mOnSourceSelListener);
	}
	
	/**
	 * Placed at the window's top-left with no offset; targetView only supplies the window token.
	 */
	public void show(View targetView) {
		showAtLocation(targetView, 0, 0, 0);
	}
	
	public interface OnSourceSelListener {
		public void onSourceSelected(From source);
	}
}
