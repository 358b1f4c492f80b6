/*
 * Resets a forgotten password by phone: the user types an 11-character mobile number, requests an
 * SMS code through SendMsgCodeTask, then enters that code and a new password. Three flags, each
 * updated by its own text watcher, decide whether the Next button is enabled. Tapping Next runs
 * ResetPwTask, which sends the number, code and password through CompanyBiz.UserForgotPwd and
 * closes the screen on success. Both tasks report failure with the server's message when there is
 * one, and otherwise with a fixed string.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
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

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.GlobalToast;
import com.nd.cloudoffice.account.ui.view.CoInputMobileView;
import com.nd.cloudoffice.account.utils.ClearWatcher;
import com.nd.cloudoffice.account.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;

import org.apache.http.HttpException;

public class UcFindPasswordActivity extends AbstractAppCompatActivity {
    private static final String TAG = UcFindPasswordActivity.class.getSimpleName();

    /**
     * Each flag is written only by its own watcher, and Next is enabled only while all three are
     * true.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasPw = false;
    private boolean mHasMobile = false;


    /**
     * Holds the password field's input type, captured the first time the visibility box is
     * toggled; zero means it has not been captured yet.
     */
    private int mPwdType;
    private View mBtnBack;
    private EditText mInputMsgCode;
    private CoInputMobileView mInputMobile;
    private Button mBtnNext;
    private EditText mEtPW;
    private CheckBox mCbVisible;
    /**
     * Kept so that a tap on Next while a reset request is still running does not start a second
     * request.
     */
    private ResetPwTask mResetPwTask;


    /**
     * A password of 5 characters leaves mHasPw false, and one of 6 sets it true.
     */
    final private int PW_MIN_LENGTH = 6;//密码最短6位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_find_pw);
        // initComponent must run before initEvent, because initEvent attaches listeners to the
        // views that initComponent looks up.
        initData();
        initComponent();
        initEvent();

    }

    private void initData() {
        // Reads the org property of the uc component, with an empty string as the default.
        mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
    }

    private void initComponent() {
        mBtnBack = findViewById(R.id.btn_left);
        mInputMsgCode = (EditText) findViewById(R.id.input_msg_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtPW = (EditText) findViewById(R.id.et_pwd);
        mCbVisible = (CheckBox) findViewById(R.id.cb_visible_pwd);
        mInputMobile = (CoInputMobileView) findViewById(R.id.input_mobile);
        mEtPW.setTypeface(Typeface.DEFAULT);
        // The send-code button starts disabled, and mMobileWatch enables it once the mobile field
        // holds 11 characters.
        mInputMobile.enableSendBtn(false);

        // ClearWatcher ties each field to its clear icon; initEvent later adds the validation
        // watchers, so each of these fields ends up with two listeners.
        mInputMsgCode.addTextChangedListener(new ClearWatcher(mInputMsgCode, findViewById(R.id.iv_clear_msg_code)));
        mEtPW.addTextChangedListener(new ClearWatcher(mEtPW, findViewById(R.id.iv_clear_pwd)));
    }

    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 隐藏键盘
                View view = getCurrentFocus();
                // The keyboard is hidden only when some view has focus, since the window token
                // comes from that view.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                finish(); // 结束当前界面
            }
        });
        mInputMsgCode.addTextChangedListener(mMsgCodeWatch);
        mInputMobile.setTextWatcher(mMobileWatch);
        mEtPW.addTextChangedListener(mPwWatch);
        mInputMobile.setResendListener(new CoInputMobileView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // With no network the request is skipped and a toast is shown instead.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.co_account_network_error, 0);
                    return;
                }

                // A fresh task is created on each tap because an AsyncTask instance can be
                // executed only once.
                new SendMsgCodeTask().execute();
            }
        });
        mCbVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int selectstart = mEtPW.getSelectionStart(); // 获取光标选择的开始位置
                int selectend = mEtPW.getSelectionEnd(); // 结束位置

                // Only the first toggle records the original input type, so unchecking later
                // always restores that same type.
                int type = mEtPW.getInputType();
                if (mPwdType == 0) {
                    mPwdType = type;
                }
                if (isChecked) {
                    // Checked switches the field to the visible type built here, and unchecked
                    // goes back to the recorded type.
                    mEtPW.setInputType(InputType.TYPE_CLASS_TEXT | 0x90); // 设置为可见密码
                } else {
                    mEtPW.setInputType(mPwdType);
                }

                // Changing the input type can move the cursor, so the selection saved above is
                // applied again.
                mEtPW.setSelection(selectstart, selectend);
            }
        })

        ;

        mBtnNext.setOnClickListener(new View.OnClickListener()

                                    {

                                        @Override
                                        public void onClick (View arg0){
                                            // 隐藏键盘
                                            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm1.hideSoftInputFromWindow(UcFindPasswordActivity.this.getCurrentFocus().getWindowToken(), 0);

                                            if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
                                                GlobalToast.showToast(UcFindPasswordActivity.this, R.string.co_account_network_error, 0);
                                                return;
                                            }

                                            // A new task starts only when there is none yet or the
                                            // last one is no longer RUNNING, for example FINISHED
                                            // after an earlier failure.
                                            if (mResetPwTask == null || mResetPwTask.getStatus() != AsyncTask.Status.RUNNING) {
                                                mResetPwTask = new ResetPwTask();
                                                mResetPwTask.execute();
                                            }
                                        }
                                    }

        );
    }

    /**
     * 手机号输入的监听
     */
    private TextWatcher mMobileWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Only the length is checked: 11 characters enable sending, while 10 or 12 disable it.
            if (s.length() == 11) {
                mHasMobile = true;
            } else {
                mHasMobile = false;
            }
            // 短信发送只有在输入正确的手机号后才能点击
            mInputMobile.enableSendBtn(mHasMobile);
            if (mBtnNext != null) {
                // The same three-flag check appears in each watcher, so whichever field changes
                // last decides the button state.
                boolean enable = mHasPw && mHasMsgCode && mHasMobile;
                mBtnNext.setEnabled(enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 验证码的监听
     */
    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Six or more characters count as a code, and no upper limit is applied here.
            if (s.length() >= 6) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }

            if (mBtnNext != null) {
                boolean enable = mHasPw && mHasMsgCode && mHasMobile;
                mBtnNext.setEnabled(enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 密码输入监听
     */
    private TextWatcher mPwWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 处理中文
            String str = mEtPW.getText().toString();
            // If the last character is judged Chinese, it is removed. setText fires this watcher
            // again with the shorter text, which then reaches the else branch. For example, "abc"
            // followed by a Chinese character becomes "abc" and mHasPw ends up false because 3 <
            // 6.
            if (!TextUtils.isEmpty(str) && UcComponentUtils.isChinese(str.substring(str.length() - 1, str.length()))) {
                if (str.length() > 1) {
                    mEtPW.setText(str.substring(0, str.length() - 1));
                    // The cursor is moved to the end so that typing continues after the last kept
                    // character.
                    mEtPW.setSelection(mEtPW.length());
                } else {
                    mEtPW.setText("");
                }
            } else {
                // For example, "abcdef" (length 6) sets mHasPw true, and deleting one character
                // sets it false again.
                if (str.length() >= PW_MIN_LENGTH) {
                    mHasPw = true;
                } else {
                    mHasPw = false;
                }

                if (mBtnNext != null) {
                    boolean enable = mHasPw && mHasMsgCode && mHasMobile;
                    mBtnNext.setEnabled(enable);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private String mOrg;

    /**
     * 发送短信接口，请求修改密码
     */
    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only on a non-success reply or a matching exception; when it stays null or empty,
         * onPostExecute shows the generic send-failure string.
         */
        private String failureMessage = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = false;

            try {
                // Asks for a code for the RESETPWD operation; a result code of 1 is treated as
                // success and anything else as failure.
                AbstractReq retMsg = CompanyBiz.SendVerifyCode(
                        mInputMobile.getMobilePhone(), String.valueOf(SMSOpType.RESETPWD.id));

                if (retMsg.getCode() == 1) // 接口返回成功
                {
                    ret = true;
                } else {
                    ret = false;
                    failureMessage = retMsg.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only this exception type supplies the toast text; any other exception leaves
                // failureMessage null, so the generic message is used.
                if (e instanceof com.nd.cloud.base.http.HttpException) {
                    failureMessage = e.getMessage();
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (!ret) {
                if (!TextUtils.isEmpty(failureMessage)) {
                    com.nd.cloud.base.util.GlobalToast.showToast(UcFindPasswordActivity.this, failureMessage, 0);
                } else {
                    com.nd.cloud.base.util.GlobalToast.showToast(UcFindPasswordActivity.this, R.string.co_account_send_msg_fail, 0);
                }
            } else {
                if (mInputMobile != null) {
                    // On success the mobile view's timer is reset; the null check covers a result
                    // that arrives after onDestroy has cleared the field.
                    mInputMobile.resetTimer();
                }
            }

        }

    }

    /**
     * 修改密码接口
     */
    private class ResetPwTask extends AsyncTask<Void, Void, Boolean> {
        private String failureMessage = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = false;

            try {
                // The number, code and password are read from the views inside doInBackground, so
                // the request uses the values present when the worker runs.
                AbstractReq retMsg = CompanyBiz.UserForgotPwd(mInputMobile
                        .getMobilePhone(), mInputMsgCode.getText().toString(), mEtPW
                        .getText().toString());

                if (retMsg.getCode() == 1) // 接口返回成功
                {
                    ret = true;
                } else {
                    ret = false;
                    failureMessage = retMsg.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This check uses the org.apache.http HttpException imported above, while
                // SendMsgCodeTask checks the com.nd.cloud.base.http type; any other exception
                // falls back to the generic reset-failure string.
                if (e instanceof HttpException) {
                    failureMessage = e.getMessage();
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (!ret) {
                if (!TextUtils.isEmpty(failureMessage)) {
                    com.nd.cloud.base.util.GlobalToast.showToast(UcFindPasswordActivity.this, failureMessage, 0);
                } else {
                    com.nd.cloud.base.util.GlobalToast.showToast(UcFindPasswordActivity.this, R.string.co_account_reset_pw_fail, 0);
                }
            } else {
                // Success shows a confirmation toast and closes the screen, returning to whatever
                // screen opened it.
                GlobalToast.showToast(UcFindPasswordActivity.this, R.string.co_account_reset_pw_ok, 0);
                finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // 释放资源
        try {
            // 隐藏键盘
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The null checks on mBtnNext and mInputMobile in the watchers and SendMsgCodeTask
            // cover callbacks that arrive after these references are cleared.
            mBtnBack = null;
            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mEtPW = null;
            mResetPwTask = null;
            mOrg = null;
        } catch (Exception e) {
            // Catching here lets super.onDestroy still run if hiding the keyboard or clearing
            // fields throws.
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
