/*
 * Runs the sign-up screen, which collects a name, an 11-character mobile number, an SMS code and a
 * password. Four text watchers each set one validity flag and then recompute whether the Next
 * button is enabled. The resend listener on the mobile view starts SendMsgCodeTask. Next starts
 * RegisterUserTask, which on success opens the login page and closes this screen. onCreate must
 * call initComponent before initEvent, because the listeners are attached to the views that
 * initComponent finds.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.activity.CoSimpleWebActivity;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.view.CoInputMobileView;
import com.nd.cloudoffice.account.utils.ClearWatcher;
import com.nd.cloudoffice.account.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.regex.Pattern;

public class UcRegisterActivity extends AbstractAppCompatActivity {
    private static final String TAG = UcRegisterActivity.class.getSimpleName();

    private InputMethodManager mInputMethodManager;
    private Pattern mNamePattern = Pattern
            .compile("^[\u4e00-\u9fa5A-Za-z\\s]*$");
    /**
     * Letters and digits only. Length is checked separately against PW_MIN_LENGTH and
     * PW_MAX_LENGTH.
     */
    private Pattern mPwdPattern = Pattern.compile("^[A-Za-z\\d]*$");

    private View mBtnBack;
    private EditText mEtName;
    private EditText mInputMsgCode;
    private CoInputMobileView mInputMobile;
    private TextView mTvLicense;
    private Button mBtnNext;
    private EditText mEtPW;

    private CheckBox mCbVisible;

    /**
     * One flag per input. Next is enabled only while all four are true, and each watcher refreshes
     * them as its field changes.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasMobile = false;
    private boolean mHasPw = false;
    private boolean mHasName = false;

    private RegisterUserTask mRegisterUserTask;
    private String mOrg;

    private static final int REQUEST_CODE_COMPLETE_INFO = 1;

    /**
     * Also serves as the minimum length of the SMS code in mMsgCodeWatch.
     */
    private final int PW_MIN_LENGTH = 6;
    private final int PW_MAX_LENGTH = 20;

    /**
     * Zero means the original input type has not been captured yet; the visibility checkbox fills
     * it on its first toggle.
     */
    private int mPwdType; // 密码类型

    private TextWatcher mNameWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean validName = true;;
            // A non-empty name that fails mNamePattern shows the warn drawable on the right,
            // keeping the divider on the left.
            if(s.length() > 0 && !mNamePattern.matcher(s).matches()){
                mEtName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.co_account_vertical_divider, 0,R.drawable.co_account_warn, 0);
                validName =false;
            }else{
                mEtName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.co_account_vertical_divider, 0,0, 0);
            }
            // The name counts only with at least two characters that all match. For example, "Li"
            // passes, while "L" or "Li3" does not.
            if(s.length()>=2&&validName){
                mHasName = true;
            }else{
                mHasName = false;
            }
            if (null != mBtnNext) {
                // Same as mHasPw && mHasMsgCode && mHasMobile && mHasName; each watcher repeats
                // this expression after updating its own flag.
                mBtnNext.setEnabled(!mHasPw || !mHasMsgCode || !mHasMobile || !mHasName ? false : true);
            }
        }
    };

    private TextWatcher mMsgCodeWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code counts as entered at six or more characters, with no content check.
            if (s.length() >= PW_MIN_LENGTH) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (null != mBtnNext) {
                mBtnNext.setEnabled(!mHasPw || !mHasMsgCode || !mHasMobile || !mHasName ? false : true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    private TextWatcher mMobileWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the length is tested: exactly 11 characters enables both the send-code button
            // and the mobile flag.
            if (11 == s.length()) {
                mHasMobile = true;
            } else {
                mHasMobile = false;
            }
            mInputMobile.enableSendBtn(mHasMobile);
            if (null != mBtnNext) {
                mBtnNext.setEnabled(!mHasPw || !mHasMsgCode || !mHasMobile || !mHasName ? false : true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mPwWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s. Only the final character is tested for being Chinese,
            // so a Chinese character typed in the middle is not removed here.
            String input_pw = mEtPW.getText().toString();
            if (!TextUtils.isEmpty(input_pw)
                    && UcComponentUtils.isChinese(input_pw.substring(
                    input_pw.length() - 1, input_pw.length()))) {
                // setText re-enters this watcher with the shortened text, and that nested call
                // sets mHasPw and the button state. The outer call therefore returns without
                // touching them. For example, "abc中" becomes "abc", and the nested call sees
                // length 3 and clears mHasPw.
                if (input_pw.length() > 1) {
                    mEtPW.setText(input_pw.substring(0, input_pw.length() - 1));
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // typing continue.
                    mEtPW.setSelection(mEtPW.getText().length());
                } else {
                    mEtPW.setText("");
                }
                return;
            } else if (input_pw.length() >= PW_MIN_LENGTH
                    && PW_MAX_LENGTH >= input_pw.length()) {
                // Valid at 6 to 20 characters inclusive. This branch does not check the pattern,
                // so "abc!ef" still sets mHasPw while afterTextChanged shows the warning.
                mHasPw = true;
            } else {
                mHasPw = false;
            }
            if (null != mBtnNext) {
                mBtnNext.setEnabled(!mHasPw || !mHasMsgCode || !mHasMobile || !mHasName ? false : true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 密码输入过程中判断是否符合规则，并给出提示
            if (s.length() > PW_MAX_LENGTH
                    || (s.length() > 0 && !(mPwdPattern.matcher(s).matches()))) {
                mEtPW.setCompoundDrawablesWithIntrinsicBounds(R.drawable.co_account_vertical_divider, 0, R.drawable.co_account_warn, 0);
                // This watcher and SendMsgCodeTask use the imported base GlobalToast; the other
                // messages use the account module's GlobalToast by full name.
                GlobalToast.showToast(getApplication(), R.string.co_account_input_pwd_tip, Toast.LENGTH_SHORT);
            }else{
                mEtPW.setCompoundDrawablesWithIntrinsicBounds(R.drawable.co_account_vertical_divider, 0, 0, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_reg);
        initData();
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    private void initComponent() {
        // Kept so the back button, Next and onDestroy can hide the soft keyboard.
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtnBack = findViewById(R.id.btn_left);
        mEtName = (EditText) findViewById(R.id.et_name);
        mInputMsgCode =  (EditText) findViewById(R.id.input_msg_code);
        mInputMobile = (CoInputMobileView) findViewById(R.id.input_mobile);
        mTvLicense = (TextView) findViewById(R.id.tv_license);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mCbVisible = (CheckBox) findViewById(R.id.cb_visible_pwd);
        // The send button starts disabled until mMobileWatch sees an 11-character number.
        mInputMobile.enableSendBtn(false);

        // Sets the default typeface on the password field; it is applied once here, before any
        // visibility toggle.
        mEtPW.setTypeface(Typeface.DEFAULT);

        setLicense();
    }

    private void initData() {
        // Reads the "org" property of the uc_component, or an empty string if it is absent. The
        // value is held in mOrg and cleared in onDestroy.
        mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
    }

    protected void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, so it does not stay up over the previous screen.
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // The mobile view takes its watcher through setTextWatcher, while the plain EditTexts use
        // addTextChangedListener.
        mInputMobile.setTextWatcher(mMobileWatch);
        mInputMsgCode.addTextChangedListener(mMsgCodeWatch);
        mEtName.addTextChangedListener(mNameWatch);
        mEtPW.addTextChangedListener(mPwWatch);

        mInputMobile.setResendListener(new CoInputMobileView.IDoResendCodeListener() {

            @Override
            public void doResend() {
                // Checks connectivity before sending, so an offline tap gives an immediate
                // network-error toast instead of a failed request.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    com.nd.cloudoffice.account.ui.GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.co_account_network_error, Toast.LENGTH_SHORT);
                } else {
                    new SendMsgCodeTask().execute();
                }

            }
        });
        
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null && mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    com.nd.cloudoffice.account.ui.GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.co_account_network_error, Toast.LENGTH_SHORT);
                } else {
                    // Stops double submits: a new task starts only if none exists or the last one
                    // is no longer running. A fresh instance is created each time because an
                    // AsyncTask can execute only once.
                    if (mRegisterUserTask == null
                            || mRegisterUserTask
                            .getStatus() != AsyncTask.Status.RUNNING) {
                        mRegisterUserTask = new RegisterUserTask();
                        mRegisterUserTask.execute();
                    }
                }
            }
        });

        mCbVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the selection because changing the input type can move the cursor; it is
                // restored at the end.
                int start = mEtPW.getSelectionStart();
                int end = mEtPW.getSelectionEnd();
                int type = mEtPW.getInputType();
                // The first toggle records the field's original input type so that unchecking can
                // restore it exactly.
                if (mPwdType == 0) mPwdType = type;

                if (isChecked) {
                    mEtPW.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPW.setInputType(mPwdType);
                }

                mEtPW.setSelection(start, end);
            }
        });

        // These are added after the validation watchers, so they run after them on each change.
        // The mobile view gets no ClearWatcher here.
        mEtName.addTextChangedListener(new ClearWatcher(mEtName, findViewById(R.id.iv_clear_name)));
        mInputMsgCode.addTextChangedListener(new ClearWatcher(mInputMsgCode, findViewById(R.id.iv_clear_msg_code)));
        mEtPW.addTextChangedListener(new ClearWatcher(mEtPW, findViewById(R.id.iv_clear_pwd)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_COMPLETE_INFO is handled. An OK or cancel result is passed back to
        // this screen's caller, and the screen finishes even for other result codes.
        switch(requestCode){
            case REQUEST_CODE_COMPLETE_INFO:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                }else if(resultCode == RESULT_CANCELED){
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The try block lets super.onDestroy still run if hiding the keyboard or clearing fields
        // throws.
        try {
            if (getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }

            // 释放成员变量引用
            mBtnBack = null;
            // Tasks still running read these fields. SendMsgCodeTask checks mInputMobile for null
            // before using it.
            mInputMsgCode = null;
            mInputMobile = null;

            mBtnNext = null;

            mInputMethodManager = null;

            mRegisterUserTask = null;

            mEtPW = null;
            mOrg = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 注册
     *
     */
    private class RegisterUserTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only from the server's error message or an HttpException's message. Any other
         * exception leaves it null, which leads to the generic failure toast.
         */
        private String failureMessage;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                AbstractReq req;

                // Runs on the background thread, but it reads text straight from the views. The
                // mobile number comes from getMobilePhone rather than the raw field text.
                req = CompanyBiz.UserRegister(mEtName.getText().toString(),
                        mInputMobile.getMobilePhone(), mEtPW.getText().toString(),
                        mInputMsgCode.getText().toString());

                // A response code of 1 means success; any other code falls through to record the
                // error message and return false.
                if (req.getCode() == 1) {
                    return true;
                }

                failureMessage = req.getErrorMessage();
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof HttpException) {
                    failureMessage = e.getMessage();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                if (!TextUtils.isEmpty(failureMessage)) {
                    com.nd.cloudoffice.account.ui.GlobalToast.showToast(UcRegisterActivity.this, failureMessage,
                            Toast.LENGTH_SHORT);
                } else {
                    com.nd.cloudoffice.account.ui.GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.co_account_reg_fail, Toast.LENGTH_SHORT);
                }
            } else {
                // On success the component's login page opens and this screen finishes without
                // setting a result.
                AppFactory.instance().goPage(UcRegisterActivity.this, "cmp://com.nd.sdp.uc_component/login");
                finish();
            }
        }
    }

    /**
     * 发送短信验证码
     *
     */
    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {
        private String failureMessage;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                AbstractReq req;

                // Sends the REGISTER operation id as a string, so the server issues a code meant
                // for sign-up.
                req = CompanyBiz.SendVerifyCode(mInputMobile.getMobilePhone(), String.valueOf(SMSOpType.REGISTER.id));

                if (req.getCode() == 1) {
                    return true;
                }

                failureMessage = req.getErrorMessage();
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof HttpException) {
                    failureMessage = e.getMessage();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                if (!TextUtils.isEmpty(failureMessage)) {
                    GlobalToast.showToast(UcRegisterActivity.this, failureMessage,
                            Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.co_account_send_msg_fail, Toast.LENGTH_SHORT);
                }
            } else {
                // resetTimer on the mobile view is called only after a successful send; the null
                // check covers onDestroy having already cleared the field.
                if (mInputMobile != null) {
                    mInputMobile.resetTimer();
                }
            }
        }
    }

    /**
     * Builds the license line so that the inserted license text opens the service agreement.
     */
    void setLicense() {
        String tmp = getString(R.string.co_account_license_text);
        // The tip format contains a placeholder that the license text fills. indexOf then finds
        // where that text landed, and it returns -1 if the format does not contain it.
        final String text = String.format(getString(R.string.co_account_license_tip_fmt), tmp);
        final int start = text.indexOf(tmp);

        final SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The span runs from the license text to the end of the whole string, so any text after
        // the placeholder is also clickable.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                Intent i = new Intent(getApplication(), CoSimpleWebActivity.class);
                // Loads the agreement page bundled in the app's assets, shown by
                // CoSimpleWebActivity under the license title.
                i.putExtra("uri", "file:///android_asset/service_agreement.htm");
                i.putExtra("title", getString(R.string.co_account_license_title));
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.co_account_phone_highlight_color));
                // Overrides the default link styling with the highlight color and keeps the
                // underline.
                ds.setUnderlineText(true);
            }
        }, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod; without it the
        // text would render but do nothing when tapped.
        mTvLicense.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLicense.setText(style);
    }

}
