/*
 * Rebinds the user's mobile number in two steps: request an SMS code for the entered number, then
 * submit the number and code together. Two text watchers track whether the code has at least six
 * characters and the number exactly eleven. The send button is enabled for a valid number, and the
 * submit button only when both conditions hold. Sending runs a SendMsgCodeTask and restarts the
 * input view's countdown on success. Submitting runs a ModifyPhone runnable on a background
 * thread, guarded by an atomic flag so only one runs at a time; success shows a toast and opens
 * the component's logout page.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.PhotoModifyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.GlobalToast;
import com.nd.cloudoffice.account.ui.view.CoInputMobileView;
import com.nd.cloudoffice.account.utils.UcComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class UcModifyPhoneActivity extends AbstractAppCompatActivity {
	private static final String TAG = "UcModifyPhoneActivity";
	private View mBtnBack;
	private EditText mInputMsgCode;
	private Button mBtnNext;
	private CoInputMobileView mInputMobile;
	/**
	 * Flags written by the two watchers. Each watcher combines both, so the submit button reflects
	 * the latest state of both fields.
	 */
	private boolean mHasMsgCode = false;
	private boolean mHasMobile = false;
	/**
	 * True while a ModifyPhone runnable is in flight; set on the main thread before it starts and
	 * cleared in its finally block.
	 */
	private AtomicBoolean mModifyPhone = new AtomicBoolean(false);
	private String mOrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.co_account_activity_modify_phone);
		initData();
		initComponent();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		try {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
						0);
			}
			mBtnBack = null;
			mInputMsgCode = null;
			mInputMobile = null;
			mBtnNext = null;
			mOrg = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	private void initComponent() {
		mBtnBack = findViewById(R.id.btn_left);
		mInputMsgCode = (EditText) findViewById(R.id.input_msg_code);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mInputMobile = (CoInputMobileView) findViewById(R.id.input_mobile);
		// The send button stays disabled until the mobile watcher sees eleven characters.
		mInputMobile.enableSendBtn(false);
	}
	
	private void initData(){
		// Reads the uc component's org property, with an empty string as the default.
		mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
	}

	private void initEvent() {
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imManager.hideSoftInputFromWindow(
							currentFocus.getWindowToken(), 0);
				}
				finish();
			}
		});
		mInputMsgCode.addTextChangedListener(mMsgCodeWatch);
		mInputMobile.setTextWatcher(mMobileWatch);
		mInputMobile
				.setResendListener(new CoInputMobileView.IDoResendCodeListener() {

					@Override
					public void doResend() {
						// The network is checked before each send request, so no task starts while
						// offline.
						if (!UcComponentUtils
								.JudgeNetWorkStatus(UcModifyPhoneActivity.this)) {
							GlobalToast.showToast(UcModifyPhoneActivity.this,
									R.string.co_account_network_error, 0);
							return;
						} else{
							// A fresh task each time, since an AsyncTask instance can execute only
							// once.
							new SendMsgCodeTask().execute();
						}
					}
				});
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(
						UcModifyPhoneActivity.this.getCurrentFocus()
								.getWindowToken(),
						0);
				if (!UcComponentUtils
						.JudgeNetWorkStatus(UcModifyPhoneActivity.this)) {
					GlobalToast.showToast(UcModifyPhoneActivity.this,
							R.string.co_account_network_error, 0);
					return;
				}
				// The flag is read and set on the main thread, so two taps cannot both start a
				// runnable.
				if (!mModifyPhone.get()) {
					mModifyPhone.set(true);
					ThreadUtil.runBackground(new ModifyPhone());
				}
			}
		});
	}

	/**
	 * Submits the number and code off the main thread and reports every outcome with a toast,
	 * using the application as context.
	 */
	class ModifyPhone implements Runnable {

		@Override
		public void run() {
			try {
				AbstractReq abstractReq = PhotoModifyBiz.UpdateMobileNew(
						mInputMobile.getMobilePhone(), mInputMsgCode.getText()
								.toString());
				if (abstractReq.getCode() == 1) {//修改成功
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPhoneActivity.this.getApplication(),
							R.string.co_account_tip_bind_phone_success,
							0);
					// On success the user is sent to the component's logout page.
					AppFactory.instance()
					.goPage(UcModifyPhoneActivity.this.getApplicationContext(),
							"cmp://com.nd.sdp.uc_component/logout");
				} else {//修改失败
					String error = abstractReq.getErrorMessage();
					// When the server gives no message, the code is put into the unknown-error
					// format; for example, code 5 is shown through co_base_error_unknown_fmt with
					// 5.
					if(TextUtils.isEmpty(error)){
						error = String.format(getString(R.string.co_base_error_unknown_fmt), abstractReq.getCode());
					}
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPhoneActivity.this.getApplication(),
							error, 0);
				}
			}catch(Exception e){
				e.printStackTrace();
				if(e instanceof HttpException){
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPhoneActivity.this.getApplication(),
							e.getMessage(), 0);
				}else{
					// Any exception other than HttpException is reported as a generic network
					// error.
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPhoneActivity.this.getApplication(),
							R.string.co_base_error_network, 0);
				}
			}finally{
				// Clearing the flag in finally lets the user submit again after any success,
				// failure or exception.
				mModifyPhone.set(false);
			}
		}

	}

	private TextWatcher mMsgCodeWatch = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Six or more characters count as a code; "12345" keeps the submit button disabled.
			if (s.length() >= 6) {
				mHasMsgCode = true;
			} else {
				mHasMsgCode = false;
			}
			if (mBtnNext != null) {
				mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher mMobileWatch = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only exactly 11 characters count, so a 10- or 12-character entry disables both
			// buttons.
			if (s.length() == 11) {
				mHasMobile = true;
			} else {
				mHasMobile = false;
			}
			// The send button follows number validity on every change.
			mInputMobile.enableSendBtn(mHasMobile);
			if (mBtnNext != null) {
				mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Requests an SMS code for the entered number; failureMessage carries the error text to
	 * onPostExecute.
	 */
	private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {
		private String failureMessage;

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A code of 1 is the only success; any other code keeps the server's message.
				AbstractReq abstractReq = PhotoModifyBiz.SendSmsesNew(mInputMobile.getMobilePhone());
				if (abstractReq.getCode() == 1) {
					return true;
				} else {
					failureMessage = abstractReq.getErrorMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Non-HTTP exceptions leave failureMessage null, so the stock send-failure string
				// is shown.
				if (e instanceof HttpException)
					failureMessage = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				if (!TextUtils.isEmpty(failureMessage)) {
					com.nd.cloud.base.util.GlobalToast.showToast(UcModifyPhoneActivity.this,
							failureMessage, 0);
				} else {
					com.nd.cloud.base.util.GlobalToast.showToast(UcModifyPhoneActivity.this,
							R.string.co_account_send_msg_fail, 0);
				}
			} else if (mInputMobile != null) {
				// The countdown restarts only after a successful send. The null check covers
				// onDestroy having cleared the view.
				mInputMobile.resetTimer();
			}
		}
	}
}
