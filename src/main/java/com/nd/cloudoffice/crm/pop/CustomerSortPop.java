/*
 * Drop-down list of four sort orders that highlights the current one and reports the chosen option
 * to a listener by its label text. The constructor compares the nowSel string with each label to
 * derive an index from 1 to 4, and setSortSel recolors the labels from that index. A tap runs
 * setSortSel for the tapped label, which also dismisses, and then passes that label's text to the
 * listener. Sorts are identified by display text, so callers must compare against the same label
 * strings.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerSortPop extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	/**
	 * targetView is stored so that show() can anchor the drop-down beneath it without taking a
	 * parameter.
	 */
	private View rootView, targetView;
	private TextView mTvRecentUpdate, mTvRecentFollow, mTvBusinessQuota, mTvImportance;
	
	/**
	 * Must be set before any option is tapped, because onClick calls it without a null check.
	 */
	private OnSortSelListener onSortSelListener;

	public CustomerSortPop(Context context, View targetView, String nowSel) {
		super(context);
		this.mContext = context;
		this.targetView = targetView;
		rootView = View.inflate(mContext, R.layout.layout_pop_cus_sort, null);
		
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		// WRAP_CONTENT height keeps the drop-down only as tall as its options rather than filling
		// the screen below the anchor.
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
		
		// Example: if nowSel equals the text of mTvBusinessQuota, nowSelId becomes 3 and only that
		// label is highlighted; if no label matches it stays 0 and all four keep the default
		// color. nowSel must not be null, since equals is called on it.
		int nowSelId = 0;
		if (nowSel.equals(mTvRecentUpdate.getText().toString())) {
			nowSelId = 1;
		} else if (nowSel.equals(mTvRecentFollow.getText().toString())) {
			nowSelId = 2;
		} else if (nowSel.equals(mTvBusinessQuota.getText().toString())) {
			nowSelId = 3;
		} else if (nowSel.equals(mTvImportance.getText().toString())) {
			nowSelId = 4;
		}
		setSortSel(nowSelId);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		mTvRecentUpdate = (TextView) rootView.findViewById(R.id.tv_recent_update);
		mTvRecentFollow = (TextView) rootView.findViewById(R.id.tv_recent_follow);
		mTvBusinessQuota = (TextView) rootView.findViewById(R.id.tv_business_quota);
		mTvImportance = (TextView) rootView.findViewById(R.id.tv_importance);
	}
	
	private void initComponent() {
		mTvRecentUpdate.setOnClickListener(this);
		mTvRecentFollow.setOnClickListener(this);
		mTvBusinessQuota.setOnClickListener(this);
		mTvImportance.setOnClickListener(this);
	}
	
	/**
	 * Positions 1 to 4 map in order to recent update, recent follow, business quota and
	 * importance; any other value leaves every label in the default color. The trailing dismiss
	 * makes every tap close the drop-down, and in the constructor it runs before the popup is
	 * shown.
	 */
	private void setSortSel(int sortSelPos) {
		mTvRecentUpdate.setTextColor(Color.parseColor(1 == sortSelPos ? "#2d9ae5" : "#666666"));
		mTvRecentFollow.setTextColor(Color.parseColor(2 == sortSelPos ? "#2d9ae5" : "#666666"));
		mTvBusinessQuota.setTextColor(Color.parseColor(3 == sortSelPos ? "#2d9ae5" : "#666666"));
		mTvImportance.setTextColor(Color.parseColor(4 == sortSelPos ? "#2d9ae5" : "#666666"));
		dismiss();
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// The highlight is updated first, then the listener receives the tapped label's current
		// text.
		if (vId == R.id.tv_recent_update) {
			setSortSel(1);
			onSortSelListener.onSortBtnClicked(mTvRecentUpdate.getText().toString());
		} else if (vId == R.id.tv_recent_follow) {
			setSortSel(2);
			onSortSelListener.onSortBtnClicked(mTvRecentFollow.getText().toString());
		} else if (vId == R.id.tv_business_quota) {
			setSortSel(3);
			onSortSelListener.onSortBtnClicked(mTvBusinessQuota.getText().toString());
		} else if (vId == R.id.tv_importance) {
			setSortSel(4);
			onSortSelListener.onSortBtnClicked(mTvImportance.getText().toString());
		}
	}
	
	public void setOnSortSelListener(OnSortSelListener onSortSelListener) {
		this.onSortSelListener = onSortSelListener;
	}
	
	public void show() {
		showAsDropDown(targetView);
	}
	
	/**
	 * Receives the label text of the chosen option, the same string that can be passed back as
	 * nowSel next time.
	 */
	public interface OnSortSelListener {
		public void onSortBtnClicked(String sortName);
	}
}
