/*
 * Shows a full-screen, centred popup that lists the given strings in a ListView through
 * CusEmailAdapter, with a cancel control that closes it. The constructor binds the list, so the
 * popup is ready before show is called. onClick dismisses only for the tv_cancel and rlyt_all ids.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.adapter.CusEmailAdapter;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CustomerEmailListPop extends PopupWindow implements OnClickListener {

	private View rootView;
	private Context mContext;
	private ListView lvPhone;
	private CusEmailAdapter adapter;

	/**
	 * Passes phoneList straight to the adapter. The list view is looked up in findComponent before
	 * the adapter is set, which this order requires.
	 */
	public CustomerEmailListPop(Context mContext, List<String> phoneList) {
		super(mContext);
		this.mContext = mContext;

		rootView = View.inflate(this.mContext,
				R.layout.layout_pop_cus_phone_list, null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(rootView);
		this.setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		initComponent();
		adapter = new CusEmailAdapter(this.mContext, phoneList);
		lvPhone.setAdapter(adapter);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		lvPhone = (ListView) rootView.findViewById(R.id.lv_phone);
	}

	private void initComponent() {
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks from iv_phone or iv_message return early and leave the popup open.
		if (id == R.id.iv_phone || id == R.id.iv_message) {
			return;
		}
		if (id == R.id.tv_cancel) {
			dismiss();
		} else if (id == R.id.rlyt_all) {
			dismiss();
		}

	}

	/**
	 * 展示
	 */
	public void show(View parent) {
		// Centres the popup in the window of parent, with no offset.
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
