/*
 * Shows a centered confirmation dialog for dropping a department. With no parent name the message
 * asks to reorder it; with a parent name it asks to make it a child of that department, and the
 * names in the message are colored blue. onCreate builds the content, measures it at three
 * quarters of the screen width to fix the window size, then installs it. The confirm and cancel
 * buttons dismiss the dialog and report the choice to the optional listener.
 */
package com.nd.cloud.org.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.cloud.org.R;
import com.nd.sdp.imapp.fix.Hack;

public class DropConfirmDialog extends AlertDialog {

	public interface OnConfirmListener {
		public void onConfirm();
		public void onCancel();
	}
	
	private String mDepartment; // 移动的部门
	private String mParentDepartment; // 父部门
	/**
	 * May be null; a button press then only dismisses the dialog.
	 */
	private OnConfirmListener mOnConfirmListener;

	public DropConfirmDialog(Context context, String department, String parentDepartment, OnConfirmListener onConfirmListener) {
		super(context);
		mDepartment = department;
		mParentDepartment = parentDepartment;
		mOnConfirmListener = onConfirmListener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// For example, on a 1080-pixel-wide screen the dialog is 1080 * 3 / 4 = 810 pixels wide,
		// and integer math drops any fraction.
		int width = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;
		
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.co_org_dlg_drop_confim, null);
		TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
		Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		btnConfirm.setOnClickListener(mClickListener);
		btnCancel.setOnClickListener(mClickListener);
		
		// A null or empty parent name selects the reorder message, which has only one name to
		// color.
		if (TextUtils.isEmpty(mParentDepartment)) {
			String s = String.format(getContext().getString(R.string.co_org_home_drop_reorder_department), mDepartment);
			SpannableStringBuilder ssb = new SpannableStringBuilder(s);
			ForegroundColorSpan cs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.co_blue));
			// Colors the first occurrence of the department name in the formatted message,
			// spanning exactly its length.
			int i = s.indexOf(mDepartment);
			ssb.setSpan(cs, i, i + mDepartment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tvContent.setText(ssb);
		}else {
			String s = String.format(getContext().getString(R.string.co_org_home_drop_as_child_department), mDepartment, mParentDepartment);
			SpannableStringBuilder ssb = new SpannableStringBuilder(s);
			ForegroundColorSpan cs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.co_blue));
			int i = s.indexOf(mDepartment);
			ssb.setSpan(cs, i, i + mDepartment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// A second span object is used because setting the same span again would only move it
			// to the new range.
			ForegroundColorSpan css = new ForegroundColorSpan(getContext().getResources().getColor(R.color.co_blue));
			int j = s.indexOf(mParentDepartment);
			ssb.setSpan(css, j, j + mParentDepartment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
			tvContent.setText(ssb);
		}
		
		// Width is EXACTLY the dialog width and the height spec 0 is UNSPECIFIED, so the measured
		// height is what the wrapped message needs at that width; it becomes the window height
		// below.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = width;
		lp.height = rootView.getMeasuredHeight();
		getWindow().setAttributes(lp);
		
		super.onCreate(savedInstanceState);
		setContentView(rootView);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			// Both buttons dismiss the dialog. Confirm calls onConfirm and cancel calls onCancel
			// on the listener.
			dismiss();
			if (v.getId() == R.id.btn_confirm && mOnConfirmListener != null) {
				mOnConfirmListener.onConfirm();
			} else if (v.getId() == R.id.btn_cancel && mOnConfirmListener != null) {
				mOnConfirmListener.onCancel();
			}
		}
	};
}
