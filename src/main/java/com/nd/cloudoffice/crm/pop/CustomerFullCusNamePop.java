/*
 * Full-screen popup that shows a customer's complete name. A duplicate notice appears only when
 * the caller asks for it, and an update action opens the customer edit screen prefilled from the
 * company info. Taps on the backdrop close the popup, while taps on the name card are consumed.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.response.From;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.R;

public class CustomerFullCusNamePop extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View rootView;
	private TextView tvCusName, tvUpdate;
	private LinearLayout llytDuplicate;
	private String cusName;
	private boolean isDuplicate;
	private CusCompanyInfo customerInfo;

	public interface OnSourceSelListener {
		public void onSourceSelected(From source);
	}

	/**
	 * 构造方法
	 *
	 */
	public CustomerFullCusNamePop(Context context, CusCompanyInfo customerInfo, String cusName, boolean isDuplicate) {
		super(context);
		this.mContext = context;
		this.isDuplicate = isDuplicate;
		this.customerInfo = customerInfo;
		this.cusName = cusName;
		rootView = View.inflate(mContext, R.layout.layout_pop_cus_name, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		initComponent();
	}

	/**
	 * 查找组件
	 */
	private void findComponent() {
		tvCusName = (TextView)rootView.findViewById(R.id.tv_cus_name);
		tvUpdate = (TextView)rootView.findViewById(R.id.tv_update);
		llytDuplicate = (LinearLayout) rootView.findViewById(R.id.llyt_duplicate);
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		tvCusName.setText(cusName);
		// The duplicate block is removed from layout entirely rather than hidden, so it takes no
		// space when the name isn't a duplicate.
		llytDuplicate.setVisibility(isDuplicate ? View.VISIBLE : View.GONE);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomerFullCusNamePop.this.dismiss();
			}
		});
		// Setting a listener, even a null one, makes the card clickable, so taps on it are
		// consumed instead of reaching the root view's dismiss handler.
		rootView.findViewById(R.id.llyt_cus_name).setOnClickListener(null);
		tvUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_cancel) {
			this.dismiss();
		} else if (id == R.id.rlyt_all) {
			this.dismiss();
		} else if (id == R.id.tv_update) {
			// The company info is converted to a request and passed with the fixed arguments 2 and
			// 0, and the popup closes after the screen is started.
			AddCusRequest request = ProjectHelper.convertCompanyParam(customerInfo);
			IntentHelp.toCusAddActivity(mContext, 2, 0, request);
			this.dismiss();
		}
	}

	public void show(View targetView) {
		// Shown at the window origin; with match-parent size it covers the whole screen.
		this.showAtLocation(targetView, Gravity.NO_GRAVITY, 0, 0);
	}
}
