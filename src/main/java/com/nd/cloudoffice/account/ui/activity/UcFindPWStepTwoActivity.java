/*
 * Second step of password recovery: sends a reset SMS code to the mobile number from the intent,
 * lets the user enter that code, and passes the code and number on to the third step. loadData
 * sends the first code as soon as the screen opens. The resend callback of InputMsgCodeView sends
 * again, but only when the network is available. SendSmsCodeTask calls UCManager off the UI
 * thread. On success it starts the view's countdown and shows a tip containing the number; on
 * failure it maps the error code to a toast. The next button is enabled while the entered code has
 * at least 6 characters.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.account.Res.ResColor;
import com.nd.cloudoffice.account.Res.ResId;
import com.nd.cloudoffice.account.Res.ResLayout;
import com.nd.cloudoffice.account.Res.ResString;
import com.nd.cloudoffice.account.ui.ToastUtils;
import com.nd.cloudoffice.account.ui.view.InputMsgCodeView;
import com.nd.cloudoffice.account.utils.AccountUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 忘记密码输入验证码页
 *
 */
public class UcFindPWStepTwoActivity extends FragmentActivity{
	
	/**
	 * Log tag used by showResult when sending fails.
	 */
	public static final String TAG = UcFindPWStepTwoActivity.class.getSimpleName();
	
	private UcActivityTitle titleBar;
	/**
	 * Custom view that supplies the entered code, the resend callback and the countdown.
	 */
	private InputMsgCodeView msgCodeView;
	/**
	 * Made visible only in the success branch of showResult.
	 */
	private TextView tipText; 
	private Button nextButton;
	private String mobile;
	/**
	 * Used only for the SMS request; the third step reads the organisation again by itself.
	 */
	private String org;
	
	/**
	 * Holds the result of the last length check in the text watcher.
	 */
	private boolean nextEnabled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResLayout.co_account_activity_find_pw2);
		initViews();
		bindListeners();
		loadData();
		
		msgCodeView.requestFocus();
	}
	
	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		titleBar.setTitleBtnCallback(titleListener);
		// The watcher is registered through the custom view rather than on an EditText directly.
		msgCodeView.setTextWatcher(passwordWatcher);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
				Intent intent = new Intent(UcFindPWStepTwoActivity.this, UcFindPWStepThreeActivity.class);
				// The code is read when the button is clicked, so the latest input is what gets
				// forwarded.
				intent.putExtra("intent_msgCode", msgCodeView.getMsgCode());
				intent.putExtra("intent_mobile", mobile);
				// This activity is not finished, so it stays on the back stack under the third
				// step.
				startActivity(intent);
				
			}
		});
		msgCodeView.setResendListener(new InputMsgCodeView.ResendListener() {
			@Override
			public void onResend() {
				// The network is checked only on resend; the first send in loadData goes out
				// without this check.
				if(!AccountUtils.isNetworkAvailable(UcFindPWStepTwoActivity.this)){
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_network_error, Toast.LENGTH_SHORT);
				} else {
					//重发短信验证码
					SendSmsCodeTask task = new SendSmsCodeTask();
					task.execute();
				}
			}
		});
	}



	/**
	 * 控件实例化
	 */
	private void initViews() {
		titleBar = (UcActivityTitle) findViewById(ResId.common_title);
		tipText = (TextView)findViewById(ResId.tv_tip);
		msgCodeView = (InputMsgCodeView) findViewById(ResId.input_msg_code);
		nextButton = (Button) findViewById(ResId.btn_next);
		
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
				UcFindPWStepTwoActivity.this.finish();
			}
		}
	};

	/**
	 *  加载传递数据
	 */
	void loadData() {
		Intent intent = getIntent();
		// mobile is set before the task starts because the task's background step reads it.
		mobile = intent.getStringExtra("intent_mobile");
		//当前机构
		org = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
		
		// Sending starts immediately from onCreate, after mobile and org are set.
		SendSmsCodeTask task = new SendSmsCodeTask();
		task.execute();
	}

	
	/**
	 * 文本监听
	 */
	private TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: a 5-character code disables the button and a sixth character enables it.
			if (s.length() >= 6) {
				nextEnabled = true;
			} else {
				nextEnabled = false;
			}
			// onDestroy sets nextButton to null, so a late text change must not touch it.
			if(null != nextButton){
				nextButton.setEnabled(nextEnabled);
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
			msgCodeView = null;
			nextButton = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * 发送短信验证码
	 */
	private class SendSmsCodeTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Set only when sendSMSCodeToUser throws, and read back in showResult on the UI thread.
		 */
		AccountException exception;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return sendCode(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}
		
		/**
		 * 实施短信验证码发送
		 */
		protected Boolean sendCode(Void... params) {
			try {
				// The RESETPWD operation type asks for a code meant for resetting the password.
				Boolean resultOk = UCManager.getInstance().sendSMSCodeToUser(
						mobile, org, SMSOpType.RESETPWD);
				return resultOk;
			} catch (AccountException e) {
				exception = e;
				return false;
			}
		}
		
		/**
		 * 显示结果
		 */
		protected void showResult(Boolean result) {
			if (!result) {
				LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
				LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());
				
				// Codes are checked in order and the first match picks the toast; any code not
				// listed gets the generic send-failed message.
				if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
					// 手机号码必填
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_input_mobile, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
					// 非法参数
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_invalid_argument, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
					// 手机号码格式错误
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
					// 组织不存在
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_org_not_exist, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
					// 手机号已被注册
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.USER_NOT_EXIST)) {
					// 用户不存在
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_user_not_exist, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.SMS_SEND_FAILURE)) {
					// 短信发送失败
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
					return;
				} else if (exception.getCode().equals(Code.SMS_TYPE_INVALID)) {
					// 短信类型无效
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
					return;
				} else {
					ToastUtils.show(UcFindPWStepTwoActivity.this, ResString.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
					return;
				}
			} else {
				// msgCodeView may already be null if onDestroy ran before the task finished.
				if (null != msgCodeView) {
					msgCodeView.startCountdown();
				}
				// The tip is the SMS tip string, a space and the mobile number, passed to
				// AccountUtils.highlightText with the phone highlight colour.
				tipText.setText(AccountUtils.highlightText(UcFindPWStepTwoActivity.this, getResources().getString(ResString.uc_component_sms_tip) + " " + mobile, getResources().getColor(ResColor.co_account_phone_highlight_color)));
				tipText.setVisibility(View.VISIBLE);
				
			}

		}
	}

}
