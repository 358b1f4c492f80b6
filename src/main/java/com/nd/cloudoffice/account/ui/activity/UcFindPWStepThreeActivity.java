/*
 * Third step of password recovery: the user sets a new password using the mobile number and SMS
 * code passed in the intent. onCreate finds the views first, then attaches listeners to them, then
 * loads mobile, msgCode and org, which ResetPasswordTask reads later. The next button is enabled
 * only once the password has at least 6 characters. Clicking it runs ResetPasswordTask, which
 * calls UCManager off the UI thread and then shows a toast for the result, closing the screen on
 * success. A checkbox switches the field between visible text and its original input type.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.cloudoffice.account.Res.ResId;
import com.nd.cloudoffice.account.Res.ResLayout;
import com.nd.cloudoffice.account.Res.ResString;
import com.nd.cloudoffice.account.ui.ToastUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 忘记密码重置密码页
 *
 */
public class UcFindPWStepThreeActivity extends FragmentActivity{

	/**
	 * Log tag used by showResult when a reset fails.
	 */
	private static final String TAG = UcFindPWStepThreeActivity.class.getSimpleName();

	private UcActivityTitle titleBar;
	private EditText passwordInput;
	private Button nextButton;
	private CheckBox showPasswordCheckBox;
	
	/**
	 * Input type the password field had before the first toggle; 0 means it has not been captured
	 * yet.
	 */
	private int originalInputType;
	private String mobile;
	/**
	 * SMS code that the previous step put in the intent under "intent_msgCode".
	 */
	private String msgCode;
	/**
	 * Organisation read from the component property "org", defaulting to "" when that property is
	 * absent.
	 */
	private String org;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResLayout.co_account_activity_find_pw3);
		initViews();
		bindListeners();
		loadIntentData();
		
		passwordInput.requestFocus();
	}
	
	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		titleBar.setTitleBtnCallback(titleListener);
		passwordInput.addTextChangedListener(passwordWatcher);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				// 重置密码
				ResetPasswordTask task = new ResetPasswordTask();
				// A new task is created per click, since an AsyncTask instance can be executed
				// only once; the password text is read when its background step runs.
				task.execute();

			}
		});
		
		//显示或隐藏密码
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The selection is saved so it can be restored after setInputType replaces the
				// field's type.
				int start = passwordInput.getSelectionStart();
                int end = passwordInput.getSelectionEnd();
                
                int type = passwordInput.getInputType();
                // Only the first toggle records the type, for example the layout's password type;
                // after that the value is nonzero and is kept, so unchecking always restores it.
                if(originalInputType == 0){
                	originalInputType = type;
                }
                
                if(isChecked){
                	// Checked shows the characters as plain text through the visible-password
                	// variation.
                	passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                	passwordInput.setInputType(originalInputType);
                }
                passwordInput.setSelection(start, end);
			}
		});
		
		
	}



	/**
	 * 绑定视图对象
	 */
	private void initViews() {
		titleBar = (UcActivityTitle) findViewById(ResId.common_title);
		passwordInput = (EditText) findViewById(ResId.pwd);
		nextButton = (Button) findViewById(ResId.btn_next);
		showPasswordCheckBox = (CheckBox)findViewById(ResId.cb_visible_pwd);
		
	}

	/**
	 * 加载从上一页传递的数据
	 */
	void loadIntentData() {
		msgCode = getIntent().getStringExtra("intent_msgCode");
		mobile = getIntent().getStringExtra("intent_mobile");
		
		//当前机构
		org = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
		
	}

	/**
	 * 标题处理
	 */
	protected UcActivityTitle.TitleClickCallback titleListener = new UcActivityTitle.TitleClickCallback() {
		
		@Override
		public void onTitleClick(int clickType) {
			// Only click type 257 hides the keyboard and closes the screen; every other type is
			// ignored.
			if (257 == clickType) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				UcFindPWStepThreeActivity.this.finish();
			}
		}
	};

	/**
	 * 文本监听
	 */
	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}
		/**
		 * @param start：输入之前的光标位置
		 * @param before：以前的长度
		 * @param count：一共输入的字符长度
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: 5 characters disable the button and a sixth enables it.
			boolean enabled = (s.length() >= 6);//判断密码长度为>=6时
			// onDestroy sets nextButton to null, so a late text change must not touch it.
			if(null != nextButton){
				nextButton.setEnabled(enabled);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

	};

	/**
	 * 隐藏键盘并释放控件引用
	 */
	@Override
	protected void onDestroy() {
		// The catch covers getCurrentFocus returning null when no view has focus, so
		// super.onDestroy still runs.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			titleBar = null;
			passwordInput = null;
			nextButton = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	// 重设密码的异步任务
	private class ResetPasswordTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Set only when the background call throws, so onPostExecute can read its code on the UI
		 * thread.
		 */
		AccountException exception;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return resetPassword(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		// 执行重设密码的操作
		protected Boolean resetPassword(Void... params) {
			try {
				// The Boolean from UCManager is returned unchanged; a thrown AccountException
				// becomes false.
				Boolean resultOk = UCManager.getInstance().resetPassword(
						mobile,
						passwordInput.getText().toString(), msgCode, org);
				return resultOk;
			} catch (AccountException e) {
				exception = e;
				return false;
			}
		}

		// 显示重设密码结果信息
		protected void showResult(Boolean result) {
			if (!result) {
				LogHandler.d(TAG, "resetPassword failed, code = " + exception.getCode().toString());
				LogHandler.d(TAG, "resetPassword failed, message = " + exception.getErrorMessage());
				
				// Codes are checked in order and the first match picks the toast; any code not
				// listed gets the generic reset-failed message.
				if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
					// 手机号码必填
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_input_mobile, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
					// 非法参数
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_invalid_argument, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.ACCOUNT_NOT_EXIST)) {
					// 用户不存在
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_account_not_exist, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.SMS_EXPIRED)) {
					// 短信验证码过期
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_sms_expired, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.SMS_INVALID)) {
					// 短信无效
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_sms_invalid, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
					// 组织不存在
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_org_not_exist, Toast.LENGTH_SHORT);
					return;
				} else {
					ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_reset_pw_fail, Toast.LENGTH_SHORT);
					return;
				}
			} else {
				ToastUtils.show(UcFindPWStepThreeActivity.this, ResString.uc_component_reset_pw_ok, Toast.LENGTH_SHORT);
				// On success the screen closes, and the step-two screen that started it is shown
				// again.
				UcFindPWStepThreeActivity.this.finish();
			}

		}

	}
}
