/*
 * First step of password recovery, where the user enters a mobile number. The Next button is
 * enabled only for 11 characters; it hides the keyboard and opens the second step with the number
 * in the intent_mobile extra. The title callback closes the screen on alignType 257. onResume and
 * onPause report page start and end events under the class's simple name.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.view.InputMobileView;
import com.nd.cloudoffice.account.utils.AccountUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;

/**
 * 找回密码第一步验证手机界面
 */
public class UcFindPWStepOneActivity extends FragmentActivity {
	private UcActivityTitle titleBar;
	private InputMobileView mobileInput;
	private Button nextButton;

	// 页面名称
	private String pageName = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.co_account_activity_find_pw1);

		// initViews must come first, because bindListeners and the focus request below use the
		// views it assigns.
		initViews();
		bindListeners();

		// 让手机号输入框获取焦点
		mobileInput.requestFocus();

        AccountUtils.init(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AccountUtils.onEvent(this, "onPageStart", pageName);


        AccountUtils.onEvent(this, "onresume", null);
	}

	@Override
	public void onPause() {
		super.onPause();
		AccountUtils.onEvent(this, "onPageEnd", pageName);


        AccountUtils.onEvent(this, "onpause", null);
	}

	private void bindListeners() {
		// 页面监听
		titleBar.setTitleBtnCallback(titleClickListener);

		// 生成输入手机号框的输入监听
		mobileInput.setTextWatcher(phoneWatcher);

		// 生成“下一步”按钮的点击监听
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard of the focused view before leaving. This step is not
				// finished, so it stays on the back stack under step two.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

				Intent intent = new Intent(UcFindPWStepOneActivity.this,
						UcFindPWStepTwoActivity.class);
				// The second step receives the number in the form getMobilePhone returns it.
				intent.putExtra("intent_mobile", mobileInput.getMobilePhone());
				startActivity(intent);
			}
		});
	}

	/**
	 * The mobile phone text watcher
	 */
	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 11位手机号
			boolean isValidPhone = false;
			// Only the length is tested: any 11 characters enable the button, while 10 or 12
			// disable it.
			if (s.length() == 11) {
				isValidPhone = true;
			}

			// onDestroy sets nextButton to null, so this check keeps a later text change from
			// failing.
			if (nextButton != null) {
				nextButton.setEnabled(isValidPhone);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleBar = (UcActivityTitle) findViewById(R.id.common_title);
		mobileInput = (InputMobileView) findViewById(R.id.input_mobile);
		mobileInput.init();
		nextButton = (Button) findViewById(R.id.btn_next);

	}

	/**
	 * 标题监听
	 */
	protected UcActivityTitle.TitleClickCallback titleClickListener = new UcActivityTitle.TitleClickCallback() {

		@Override
		public void onTitleClick(int alignType) {
			// Only 257 is handled; any other alignType is ignored.
			if (257 == alignType) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Failures while hiding the keyboard or clearing fields are caught, so super.onDestroy
		// still runs.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			titleBar = null;
			mobileInput = null;
			nextButton = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}
}
