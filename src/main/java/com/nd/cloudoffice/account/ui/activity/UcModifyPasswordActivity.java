/*
 * Lets the signed-in user change their password from two password fields. A shared text watcher
 * enables the submit button, and two checkboxes switch each field between hidden and visible text.
 * Submitting hides the keyboard and checks the network. It then starts a ModifyPasswordTask, which
 * sends the person id with the old and new text through CompanyBiz off the main thread while a
 * progress dialog shows. On a result code of 1 the dialog closes and the activity finishes;
 * otherwise a toast shows the server or exception message, or a stock failure text.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.GlobalToast;
import com.nd.cloudoffice.account.utils.UcComponentUtils;

public class UcModifyPasswordActivity extends AbstractAppCompatActivity {

	private View mBtnBack;
	private Button mButton;

	private EditText mEtOldPw;
	private EditText mEtNewPw;
	private ImageView mIvDeleteOldPw;
	private ImageView mIvDeleteNewPw;

	private CheckBox mCbOldPwdVisible;
	private CheckBox mCbNewPwdVisible;

	// Input type of the password fields before they were first made visible
	private int mPwdType;
	private ProgressDialog mDialog;

	private InputMethodManager mInputMethodManager;
	/**
	 * Holds the last started task so that a tap while it is still RUNNING is ignored.
	 */
	private ModifyPasswordTask mModifyPasswordTask;

	/**
	 * Minimum length for the new password before the submit button is enabled; the old password
	 * only has to be non-empty.
	 */
	private static final int PW_MIN_LENGTH = 6;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.co_account_activity_modify_pw);
		initComponent();
		initEvent();
	}

	protected void onDestroy() {
		try {
			if (mInputMethodManager != null
					&& getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
				// Cleared only when the keyboard was actually hidden; the view fields below are
				// cleared either way.
				mInputMethodManager = null;
			}
			mBtnBack = null;
			mEtOldPw = null;
			mEtNewPw = null;
			mIvDeleteOldPw = null;
			mIvDeleteNewPw = null;
			mButton = null;
			mModifyPasswordTask = null;
			mDialog = null;
			mPwWatch = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initComponent() {
		mBtnBack = findViewById(R.id.btn_left);
		mEtOldPw = (EditText) findViewById(R.id.et_old_pw);
		mEtNewPw = (EditText) findViewById(R.id.et_new_pw);
		mIvDeleteOldPw = (ImageView) findViewById(R.id.delete_old_pw);
		mIvDeleteNewPw = (ImageView) findViewById(R.id.delete_new_pw);
		mCbOldPwdVisible = (CheckBox) findViewById(R.id.cb_visible_old_pwd);
		mCbNewPwdVisible = (CheckBox) findViewById(R.id.cb_visible_new_pwd);
		mButton = (Button) findViewById(R.id.btn_next);
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		mInputMethodManager = ((InputMethodManager) getSystemService("input_method"));
		// Resetting the typeface keeps the fields in the normal font rather than the monospace one
		// Android picks for password input types.
		mEtOldPw.setTypeface(Typeface.DEFAULT);
		mEtNewPw.setTypeface(Typeface.DEFAULT);
	}

	private void initEvent() {
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mInputMethodManager != null
						&& UcModifyPasswordActivity.this.getCurrentFocus() != null
						&& UcModifyPasswordActivity.this.getCurrentFocus()
								.getWindowToken() != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							UcModifyPasswordActivity.this.getCurrentFocus()
									.getWindowToken(), 0);
				}

				UcModifyPasswordActivity activity = UcModifyPasswordActivity.this;
				activity.finish();
			}
		});
		// mPwWatch is set by a field initializer, so it already exists here. One watcher serves
		// both fields because it re-reads both texts on every change.
		mEtOldPw.addTextChangedListener(this.mPwWatch);
		mEtNewPw.addTextChangedListener(this.mPwWatch);
		setDeleteView();
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mInputMethodManager != null
						&& UcModifyPasswordActivity.this.getCurrentFocus() != null
						&& UcModifyPasswordActivity.this.getCurrentFocus()
								.getWindowToken() != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							UcModifyPasswordActivity.this.getCurrentFocus()
									.getWindowToken(), 0);
				}
				if (!UcComponentUtils
						.JudgeNetWorkStatus(UcModifyPasswordActivity.this)) {
					GlobalToast.showToast(UcModifyPasswordActivity.this,
							R.string.co_account_network_error, 0);
					return;
				}
				// An AsyncTask instance can execute only once, so each submission creates a new
				// one. The RUNNING check stops repeat taps from stacking requests.
				if ((mModifyPasswordTask == null)
						|| (mModifyPasswordTask.getStatus() != AsyncTask.Status.RUNNING)) {
					mModifyPasswordTask = new ModifyPasswordTask();
					mModifyPasswordTask.execute(new Void[0]);
					// Showing the dialog after execute is fine, because onPostExecute runs on the
					// main thread and cannot dismiss it before this handler returns.
					showDialog();
				}
			}
		});
		mCbOldPwdVisible
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// Cursor and selection are saved because changing the input type can move
						// them; they are put back after the switch.
						int selectionStart = UcModifyPasswordActivity.this.mEtOldPw.getSelectionStart();
						int selectionEnd = UcModifyPasswordActivity.this.mEtOldPw.getSelectionEnd();
						int inputType = UcModifyPasswordActivity.this.mEtOldPw.getInputType();
						// mPwdType is shared with the new-password checkbox. Whichever box is
						// toggled first records the type (zero means not yet recorded), and both
						// boxes restore that same value when unchecked.
						if (UcModifyPasswordActivity.this.mPwdType == 0)
							UcModifyPasswordActivity.this.mPwdType = inputType;
						// The visible-password variation keeps the text class but shows the
						// characters.
						if (isChecked)
							UcModifyPasswordActivity.this.mEtOldPw
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						else
							UcModifyPasswordActivity.this.mEtOldPw
									.setInputType(UcModifyPasswordActivity.this.mPwdType);
						UcModifyPasswordActivity.this.mEtOldPw.setSelection(selectionStart,
								selectionEnd);
					}
		});
		mCbNewPwdVisible
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton button,
							boolean isChecked) {
						int selectionStart = UcModifyPasswordActivity.this.mEtNewPw
								.getSelectionStart();
						int selectionEnd = UcModifyPasswordActivity.this.mEtNewPw
								.getSelectionEnd();
						int inputType = UcModifyPasswordActivity.this.mEtNewPw
								.getInputType();
						// Same shared capture as for the old field, so both fields return to one
						// recorded type.
						if (UcModifyPasswordActivity.this.mPwdType == 0)
							UcModifyPasswordActivity.this.mPwdType = inputType;
						if (isChecked)
							UcModifyPasswordActivity.this.mEtNewPw
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						else
							UcModifyPasswordActivity.this.mEtNewPw
									.setInputType(UcModifyPasswordActivity.this.mPwdType);
						UcModifyPasswordActivity.this.mEtNewPw.setSelection(selectionStart,
								selectionEnd);
					}
				});
	}

	/**
	 * Computes each clear icon's visibility from its field's focus and text at the time of the
	 * call, then attaches the shared focus and click listeners.
	 */
	private void setDeleteView() {
		if ((mEtOldPw.isFocused())
				&& (!TextUtils.isEmpty(mEtOldPw.getText().toString()))) {
			mIvDeleteOldPw.setVisibility(View.VISIBLE);
		} else {
			mIvDeleteOldPw.setVisibility(View.GONE);
		}

		if ((mEtNewPw.isFocused())
				&& (!TextUtils.isEmpty(mEtNewPw.getText().toString()))) {
			mIvDeleteNewPw.setVisibility(View.VISIBLE);
		} else {
			mIvDeleteNewPw.setVisibility(View.GONE);
		}
		mEtOldPw.setOnFocusChangeListener(mEtFocusChangeListener);
		mEtNewPw.setOnFocusChangeListener(mEtFocusChangeListener);
		mIvDeleteOldPw.setOnClickListener(mIvClickListener);
		mIvDeleteNewPw.setOnClickListener(mIvClickListener);
	}

	/**
	 * Creates the progress dialog lazily and reuses it on later submissions.
	 */
	private void showDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
		}
		mDialog.show();
	}

	private void dismissDialog() {
		// The dialog is null before the first showDialog and after onDestroy.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private TextWatcher mPwWatch = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads both fields rather than s, so the same watcher works for either one. emp1 and
			// emp2 are true when their field is non-empty. Example: old "abc" with new "12345"
			// leaves the button disabled; a sixth character in the new field enables it.
			String pwd = mEtOldPw.getText().toString();
			String newPwd = mEtNewPw.getText().toString();
			boolean emp1 = false;
			boolean emp2 = false;
			if (!TextUtils.isEmpty(pwd)) {
				emp1 = true;
			}
			if (!TextUtils.isEmpty(newPwd)) {
				emp2 = true;
			}
			// Guards against a change arriving after onDestroy has cleared the button.
			if (mButton != null) {
				mButton.setEnabled(emp1 && emp2 && newPwd.length()>=PW_MIN_LENGTH);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private View.OnFocusChangeListener mEtFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
		}
	};

	private View.OnClickListener mIvClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Identity comparison picks which field to clear. Clearing fires the watcher, which
			// then disables the submit button.
			if (v == mIvDeleteOldPw) {
				mEtOldPw.setText("");
			} else if (v == mIvDeleteNewPw) {
				mEtNewPw.setText("");
			}
		}
	};

	/**
	 * Sends the password change in the background and reports the outcome on the main thread.
	 * failureMessage carries the error text from doInBackground to onPostExecute.
	 */
	class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {
		private String failureMessage;

		ModifyPasswordTask() {
		}

		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				// Reads both fields' current text and the stored person id at the moment the task
				// runs.
				AbstractReq req = CompanyBiz.UserModifyPwd(
						CloudPersonInfoBz.getPersonId(),
						UcModifyPasswordActivity.this.mEtOldPw.getText()
								.toString(),
						UcModifyPasswordActivity.this.mEtNewPw.getText()
								.toString());
				// A code of 1 is the only success; any other code keeps the server's error message
				// for the toast.
				if (req.getCode() == 1) {
					success = true;
				} else {
					this.failureMessage = req.getErrorMessage();
					success = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only HttpException messages are kept. Any other exception leaves failureMessage
				// null, so onPostExecute falls back to the stock failure string.
				if ((e instanceof HttpException)) {
					this.failureMessage = e.getMessage();
					success = false;
				}
			}
			return success;
		}

		protected void onPostExecute(Boolean result) {
			if (!result) {
				if (!TextUtils.isEmpty(this.failureMessage))
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPasswordActivity.this, this.failureMessage,
							0);
				else
					com.nd.cloud.base.util.GlobalToast.showToast(
							UcModifyPasswordActivity.this,
							R.string.co_account_mod_pw_fail, 0);
				dismissDialog();
			} else {
				dismissDialog();
				// The screen closes only on success; after a failure the user can edit the fields
				// and retry.
				finish();
			}
		}
	}

}
