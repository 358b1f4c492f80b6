/*
 * A confirmation dialog configured through the nested Builder, which writes straight into a
 * private BaseDialog and returns it from create. onCreate inflates the layout and looks up the
 * views, and show calls init only after the platform show, once those views exist. init shows
 * either the custom view or the message text, shows or hides the left button and divider, and
 * applies only texts that are not empty and colors that are not 0. It then binds each button to
 * its own listener, or to the default listener, which dismisses the dialog.
 */
package com.nd.cloudoffice.library.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 基础Dialog
 */
public class BaseDialog extends Dialog {

	// 对话框显示的文字
	private CharSequence mMessage;
	// 左右两个按钮
	private TextView mPositiveTextBtn;
	private TextView mNegativeTextBtn;
	// 中间的分割线
	private View mBtnDividerView;

	// 按钮显示的名字
	private String mPositiveText;
	private String mNegativeText;
	// 是否显示底部左按钮
	private boolean isNegativeBtnEnabled;
	// 左右两个按钮文字的颜色
	private int mNegativeTextColor;
	/**
	 * A color of 0 means unset, and init then leaves the layout's color on that button.
	 */
	private int mPositiveTextColor;
	// 自定义的View
	private View mCustomView;
	// 显示Dialog对话框文字的TextView
	private TextView mDialogContentText;
	// 自定义View的父类
	private FrameLayout mCustomViewLayout;

	/**
	 * A null listener makes that button fall back to onDefaultClickListener.
	 */
	private View.OnClickListener onPositiveListener;
	private View.OnClickListener onNegativeListener;
	private View.OnClickListener onDefaultClickListener;

	/**
	 * 构造方法
	 */
	private BaseDialog(Context context) {
		// Private, so instances come only from Builder; defaults are set before any Builder setter
		// runs.
		super(context, R.style.BaseDialog);
		initParams();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reads the views and texts from the dialog argument, but reads isNegativeBtnEnabled and both
	 * colors from this instance; show passes this, so both are the same object.
	 */
	private void init(BaseDialog dialog) {
		// 自定义View是否为空
		if (dialog.mCustomView != null) {
			// 添加自定义View到父类View
			if (dialog.mCustomView.getParent() != dialog.mCustomViewLayout) {
				// The parent check stops a second show from adding the view again; addView throws
				// for a view that already has a parent.
				dialog.mCustomViewLayout.addView(dialog.mCustomView);
			}
			// 显示父类
			dialog.mCustomViewLayout.setVisibility(View.VISIBLE);
			// 隐藏TextView
			dialog.mDialogContentText.setVisibility(View.GONE);
		} else {
			// 判断消息对象是否为空
			if (!TextUtils.isEmpty(dialog.mMessage)) {
				// 设置提示的消息
				dialog.mDialogContentText.setText(dialog.mMessage);
			}
			// 自定义View的父类隐藏
			dialog.mCustomViewLayout.setVisibility(View.GONE);
			// 显示消息TextView
			dialog.mDialogContentText.setVisibility(View.VISIBLE);
		}
		// 判断是否显示底部左按钮
		if (isNegativeBtnEnabled) {
			// 底部左按钮
			dialog.mNegativeTextBtn.setVisibility(View.VISIBLE);
			dialog.mBtnDividerView.setVisibility(View.VISIBLE);
			// 判断消息对象是否为空
			if (!TextUtils.isEmpty(dialog.mNegativeText)) {
				// 设置按钮的名称
				dialog.mNegativeTextBtn.setText(dialog.mNegativeText);
			}
			// 判断颜色对象是否为空
			if (mNegativeTextColor != 0) {
				// Passing 0 for the color leaves the layout's color unchanged.
				dialog.mNegativeTextBtn.setTextColor(mNegativeTextColor);
			}
		} else {
			// 底部左按钮
			dialog.mNegativeTextBtn.setVisibility(View.GONE);
			dialog.mBtnDividerView.setVisibility(View.GONE);
		}
		// 判断消息对象是否为空
		if (!TextUtils.isEmpty(dialog.mPositiveText)) {
			// Empty or null text keeps whatever text the layout defines.
			dialog.mPositiveTextBtn.setText(dialog.mPositiveText);
		}
		// 判断颜色对象是否为空
		if (mPositiveTextColor != 0) {
			dialog.mPositiveTextBtn.setTextColor(mPositiveTextColor);
		}
		// 包装点击事件
		packClickListener(dialog.mNegativeTextBtn, dialog.onNegativeListener, dialog.onDefaultClickListener);
		// Runs on every show, so listeners changed after the first show take effect on the next
		// show.
		packClickListener(dialog.mPositiveTextBtn, dialog.onPositiveListener, dialog.onDefaultClickListener);
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Empty texts make init keep the layout's own message and button text.
		mMessage = "";
		mPositiveText = "";
		mNegativeText = "";
		// 底部左按钮默认显示
		isNegativeBtnEnabled = true;

		onPositiveListener = null;
		onNegativeListener = null;
		// 默认点击事件：关闭对话框
		onDefaultClickListener = new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
	}

	/**
	 * Must run after setContentView, because these IDs come from erp_com_dialog_base.
	 */
	private void initViews() {
		// 自定义View的父布局
		mCustomViewLayout = (FrameLayout) findViewById(R.id.fl_dialog_content);
		// Dialog显示的消息提示信息
		mDialogContentText = (TextView) findViewById(R.id.tv_dialog_content);
		// 底部按钮的右按钮
		mPositiveTextBtn = (TextView) findViewById(R.id.tv_positive);
		// 底部按钮的左按钮
		mNegativeTextBtn = (TextView) findViewById(R.id.tv_negative);
		// 按钮之间的分割线
		mBtnDividerView = findViewById(R.id.view_btn_divider);
	}

	/**
	 * 处理 Dialog点击事件
	 * 
	 * @param view
	 *            控件
	 * @param onClickListener
	 *            点击事件
	 * @param defaultClickListener
	 *            默认点击事件
	 */
	private void packClickListener(View view, View.OnClickListener onClickListener, View.OnClickListener defaultClickListener) {
		// 判断传入的事件监听器是否为null
		if (onClickListener != null) {
			// A custom listener replaces the default one, so it must dismiss the dialog itself if
			// that is wanted.
			view.setOnClickListener(onClickListener);
		} else {
			view.setOnClickListener(defaultClickListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容View
		setContentView(R.layout.erp_com_dialog_base);
		// Runs after setContentView; calling findViewById before it would return null.
		initViews();
	}

	@Override
	public void show() {
		// On the first show, super.show creates the dialog and runs onCreate, so the views exist
		// before init uses them.
		super.show();
		init(this);
	}

	// 在Dialog show之后更新文字
	public void updateContentAfterShow(CharSequence msg) {
		// Valid only after the first show has created the views; the text stays hidden while a
		// custom view is set.
		mDialogContentText.setText(msg);
	}

	/**
	 * @Description Dialog 构建者
	 */
	public static class Builder {

		/**
		 * Created in the Builder constructor and changed by each setter; create returns this same
		 * instance, so one Builder yields one dialog.
		 */
		private BaseDialog mDialog;

		public Builder(Context context) {
			mDialog = new BaseDialog(context);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * No view work happens here; the settings are applied when show runs.
		 */
		public BaseDialog create() {
			return mDialog;
		}

		public Builder setCancelable(boolean cancelable) {
			// Applied to the dialog at once, unlike the other setters, whose values wait for init.
			mDialog.setCancelable(cancelable);
			return this;
		}

		/**
		 * 设置提示内容
		 * 
		 * @param message
		 */
		public Builder setMessage(CharSequence message) {
			mDialog.mMessage = message;
			return this;
		}

		/**
		 * 是否显示底部左按钮
		 * 
		 * @param enabled
		 */
		public Builder setNegativeBtnEnabled(boolean enabled) {
			// When false, init hides both the left button and the divider.
			mDialog.isNegativeBtnEnabled = enabled;
			return this;
		}

		/**
		 * 设置左按钮
		 * 
		 * @param negativeText
		 *            显示的文字
		 * @param textColor
		 *            按钮颜色
		 */
		public Builder setNegativeButton(String negativeText, int textColor) {
			mDialog.mNegativeText = negativeText;
			mDialog.mNegativeTextColor = textColor;
			return this;
		}

		/**
		 * 左按钮的点击事件监听
		 * 
		 * @param onClickListener
		 *            监听器
		 */
		public Builder setNegativeListener(View.OnClickListener onClickListener) {
			mDialog.onNegativeListener = onClickListener;
			return this;
		}

		/**
		 * 设置右按钮
		 * 
		 * @param positiveText
		 *            显示的文字
		 * @param textColor
		 *            按钮颜色
		 */
		public Builder setPositiveButton(String positiveText, int textColor) {
			mDialog.mPositiveText = positiveText;
			mDialog.mPositiveTextColor = textColor;
			return this;
		}

		/**
		 * 右按钮的点击事件监听
		 * 
		 * @param onClickListener
		 *            监听器
		 */
		public Builder setPositiveListener(View.OnClickListener onClickListener) {
			mDialog.onPositiveListener = onClickListener;
			return this;
		}

		/**
		 * 设置自定义View
		 * 
		 * @param view
		 *            自定义View
		 */
		public Builder setView(View view) {
			// A non-null view takes priority over the message, which is then hidden.
			mDialog.mCustomView = view;
			return this;
		}

	}
}
