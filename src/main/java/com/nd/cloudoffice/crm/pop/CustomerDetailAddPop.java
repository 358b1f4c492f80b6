/*
 * Builds a drop-down menu anchored to a given view that offers to add a contact, a communication
 * record or a business opportunity for one customer. The constructor inflates the layout.
 * findComponent then hides each entry whose role check fails, and initComponent routes each
 * entry's click to onClick. The role checks only test whether the role string contains a fixed
 * code. onClick repeats the same check before navigating through IntentHelp, and it dismisses the
 * menu after every tapped entry, whether or not navigation happens.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户详情添加联系人/沟通记录/商机弹出框
 */
public class CustomerDetailAddPop extends PopupWindow implements
		OnClickListener {

	private View rootView;
	private Context mContext;
	private View vConLine, vBusLine;
	private LinearLayout llytAddBusiness, llytAddContacts, llytAddCommunication;

	private long customerId;
	private String customerName;
	private View targetView;// 选择框依赖的View

	private long lOwnerPersonId;// 负责人员id
	private int type;// 详情类型，为2时不显示添加联系人和商机
	/**
	 * Holds role codes in a single string. The role checks test only whether it contains a code,
	 * so a null or empty value permits no entry.
	 */
	private String roleStr;

	public CustomerDetailAddPop(Context mContext, View view, long customerId,
			String customerName, long owerPersonId, int i, String choosedRoleStr) {
		super(mContext);
		this.mContext = mContext;
		targetView = view;
		this.customerId = customerId;
		this.customerName = customerName;
		this.lOwnerPersonId = owerPersonId;
		this.type = i;
		this.roleStr = choosedRoleStr;

		rootView = View.inflate(this.mContext,
				R.layout.layout_pop_detail_add, null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(rootView);
		// Sets a background drawable alongside the focusable and outside-touchable flags, which on
		// PopupWindow is what lets a touch outside close the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		// Order matters here. findComponent must assign the entry views before initComponent
		// attaches listeners to them.
		findComponent();
		initComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		vConLine = rootView.findViewById(R.id.v_con_line);
		vBusLine = rootView.findViewById(R.id.v_bus_line);
		llytAddBusiness = (LinearLayout) rootView
				.findViewById(R.id.llyt_add_business);
		llytAddContacts = (LinearLayout) rootView
				.findViewById(R.id.llyt_add_contacts);
		llytAddCommunication = (LinearLayout) rootView
				.findViewById(R.id.llyt_add_communication);
		// Type 2 hides the contacts entry and its divider whatever the roles are. For other types,
		// a role string such as "2101,2102" keeps the entry visible because it contains "2102".
		if (2 == type || !hasCreateContactsRole()) {
			vConLine.setVisibility(View.GONE);
			llytAddContacts.setVisibility(View.GONE);
		}
		if (2 == type || !hasCreateBusRole()) {
			vBusLine.setVisibility(View.GONE);
			llytAddBusiness.setVisibility(View.GONE);
		}
		// The communication entry has no type-2 rule and no divider, so only the role check
		// decides it.
		if (!hasCreateCommRole()) {
			llytAddCommunication.setVisibility(View.GONE);
		}
	}

	private boolean hasCreateBusRole() {
		return Utils.notEmpty(roleStr) && roleStr.contains("2106");
	}

	/**
	 * The required code depends on type: type 1 needs "2101", and any other type, including 2,
	 * needs "1002". The match is by substring, so "21002" also satisfies "1002".
	 */
	private boolean hasCreateCommRole() {
		return Utils.notEmpty(roleStr)
				&& roleStr.contains(1 == type ? "2101" : "1002");
	}

	private boolean hasCreateContactsRole() {
		return Utils.notEmpty(roleStr) && roleStr.contains("2102");
	}

	private void initComponent() {
		llytAddBusiness.setOnClickListener(this);
		llytAddContacts.setOnClickListener(this);
		llytAddCommunication.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llyt_add_contacts) {
			// This is the same check that decided visibility in findComponent. If it fails, a
			// toast is shown and the popup closes without navigating.
			if (!hasCreateContactsRole()) {
				ToastHelper.displayToastShort(mContext, "您没有权限创建联系人");
				dismiss();
				return;
			}
			IntentHelp.toCusAddPersonalActivity(mContext, customerId,
					customerName, 3);// 跳转到添加联系人页面
			dismiss();
		} else if (id == R.id.llyt_add_communication) {
			if (!hasCreateCommRole()) {
				ToastHelper.displayToastShort(mContext, "您没有权限创建沟通记录");
				dismiss();
				return;
			}
			// Builds the IDs and type as strings by concatenation, so a customerId of 15 becomes
			// "15".
			IntentHelp.toCommunicationCreate(mContext, customerId + "",
					customerName, lOwnerPersonId + "", type + "");
			dismiss();
		} else if (id == R.id.llyt_add_business) {
			if (!hasCreateBusRole()) {
				ToastHelper.displayToastShort(mContext, "您没有权限创建商机");
				dismiss();
				return;
			}
			IntentHelp.toBusinessCreate(mContext, customerId + "", customerName);// 跳转到添加商机页面
			dismiss();
		}
	}

	/**
	 * 展示
	 */
	public void show() {
		// Drops the menu down below targetView, the anchor passed to the constructor.
		showAsDropDown(targetView);
	}
}
