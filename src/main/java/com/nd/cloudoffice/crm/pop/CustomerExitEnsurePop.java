/*
 * Shows a full-screen confirmation popup with a title and two buttons, and reports the choice to a
 * CustomerOperationPop.OnBtnClickListener. show stores a caller-supplied object and sets the title
 * before displaying. onClick passes that object back with the label of the tapped button, then
 * dismisses. If the popup is displayed through PopupWindow's own methods instead of show, the
 * title stays unset and the object passed back is null or left over from an earlier call.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户详情弹出框确定按钮弹出框
 */
public class CustomerExitEnsurePop extends PopupWindow implements
		OnClickListener {

	private View rootView;
	private Context mContext;

	private TextView mTvEnsure, mTvCancel, mTvTitle;

	/**
	 * Holds the payload from the latest show call, kept only to be handed back in onClick.
	 */
	private Object mObject;

	/**
	 * May be null, in which case onClick only dismisses.
	 */
	private CustomerOperationPop.OnBtnClickListener onBtnClickListener;

	public CustomerExitEnsurePop(Context mContext, CustomerOperationPop.OnBtnClickListener onBtnClickListener) {
		super(mContext);
		this.mContext = mContext;
		this.onBtnClickListener = onBtnClickListener;

		rootView = View.inflate(this.mContext,
				R.layout.layout_pop_cus_exit_ensure, null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(rootView);
		this.setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		mTvEnsure = (TextView) rootView.findViewById(R.id.tv_ensure);
		mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);

		mTvCancel.setOnClickListener(this);
		mTvEnsure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ensure) {
			if (onBtnClickListener != null) {
				// The listener tells the buttons apart only by the literal labels "确定" for ensure
				// and "取消" for cancel.
				onBtnClickListener.onBtnClicked("确定",mObject);
			}
			dismiss();
		} else if (id == R.id.tv_cancel) {
			if (onBtnClickListener != null) {
				onBtnClickListener.onBtnClicked("取消",mObject);
			}
			dismiss();
		}
	}

	/**
	 * 展示
	 * 
	 * @param parent
	 *            弹出框依附的View
	 * @param title
	 *            标题文字
	 * @param obj
	 *            点击按钮时回传的对象
	 */
	public void show(View parent, String title, Object obj) {
		// Stores the object before showing, so a tap always reports the object from this call
		// rather than an earlier one.
		this.mObject = obj;
		mTvTitle.setText(title);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
