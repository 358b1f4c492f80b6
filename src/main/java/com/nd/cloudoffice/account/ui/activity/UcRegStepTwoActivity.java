/*
 * Second registration step, where the user types the SMS code sent to the mobile number from the
 * previous step. On creation the code view's resend countdown starts. A resend request runs
 * SendSmsCodeTask in the background, and on success the countdown restarts. The text watcher sets
 * codeValid once six characters are typed and enables the next button. A click on that button
 * posts proceedRunnable through the handler, which opens step three with the code and mobile
 * number once codeValid is true. A failed resend removes any pending proceedRunnable.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.nd.cloudoffice.account.R;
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
 * 注册第二步：输入短信验证码
 */
public class UcRegStepTwoActivity extends FragmentActivity{

    private UcActivityTitle titleBar;
    private InputMsgCodeView msgCodeView;
    private Button nextButton;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the "com.nd.sdp.uc_component" component's "org" property, defaulting to "", and
     * sent with every resend request.
     */
    private String org;
    /**
     * Taken from the launching intent's "intent_mobile" extra; used for resends and passed on to
     * step three under the same key.
     */
    private String mobile;
    private Handler handler = new Handler();

    /**
     * Written only by textWatcher and read by proceedRunnable, both on the main thread.
     */
    private boolean codeValid = false;

    /**
     * If the code is not yet valid it re-posts itself through scheduleNextStep. It therefore keeps
     * checking every 100 ms until codeValid turns true or a failed resend removes it from the
     * handler.
     */
    private Runnable proceedRunnable = new Runnable() {
        @Override
        public void run() {
            if (codeValid) {
                Intent intent = new Intent(UcRegStepTwoActivity.this, UcRegStepThreeActivity.class);
                intent.putExtra("intent_msgCode", msgCodeView.getMsgCode());
                intent.putExtra("intent_mobile", mobile);
                startActivity(intent);
            } else {
                scheduleNextStep();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_reg2);

        // Arguments load first so that mobile and org are set before any resend task can read
        // them.
        loadArguments();
        initViews();
        setupListeners();
    }
    private void loadArguments(){
        org= AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org","");
        mobile=this.getIntent().getStringExtra("intent_mobile");
    }
    private void initViews(){
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar= (UcActivityTitle) findViewById(R.id.common_title);
        msgCodeView = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        nextButton= (Button) findViewById(R.id.btn_next);

        //启动发送短信计时器
        msgCodeView.startCountDown();
    }
    protected void setupListeners(){
        titleBar.setTitleBtnCallback(titleCallback);
        msgCodeView.setTextWatcher(textWatcher);
        // Without a network only a toast is shown and the countdown is not restarted; with one,
        // SendSmsCodeTask restarts it on success.
        msgCodeView.setResendListener(new InputMsgCodeView.OnResendListener(){
            @Override
            public void onResend() {
                //重新发送短信成功之后，调用 msgCodeView.startCountDown()
                if (!AccountUtils.isNetworkAvailable(UcRegStepTwoActivity.this)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else {
                    //重新发送短信验证码
                    SendSmsCodeTask task = new SendSmsCodeTask();
                    task.execute();
                }
            }
        });

        //下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the network check, so it closes even when the
                // click only produces an error toast.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                if (!AccountUtils.isNetworkAvailable(UcRegStepTwoActivity.this)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else {
                    // Navigation is not immediate: proceedRunnable runs 100 ms later and checks
                    // codeValid itself.
                    scheduleNextStep();
                }
            }
        });
    }

    void scheduleNextStep() {
        handler.postDelayed(proceedRunnable, 100);
    }

    @Override
    protected void onDestroy() {
        // The try block keeps any failure while hiding the keyboard or clearing fields from
        // skipping super.onDestroy(). Clearing msgCodeView and nextButton is why the task and the
        // text watcher null-check them.
        try{
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            titleBar = null;
            msgCodeView = null;
            nextButton = null;
            inputMethodManager = null;
            org = null;
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 发送短信任务
     */
    private class SendSmsCodeTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set on the background thread in doInBackground and read in onPostExecute on the main
         * thread.
         */
        AccountException accountException;

        protected Boolean doInBackground(Void... params) {
            Boolean isSuccess = false;
            try {
                // isSuccess stays false when the call throws, so the failure branch in
                // onPostExecute runs.
                isSuccess = UCManager.getInstance().sendSMSCodeToUser(mobile, org, SMSOpType.REGISTER);
            } catch (AccountException e) {
                accountException = e;
            }
            return isSuccess;
        }

        /**
         * A failed send cancels any pending proceedRunnable, logs the error code and message, and
         * shows a toast chosen by the error code. Codes not listed fall back to the generic
         * send-failure text. On success the countdown restarts, unless onDestroy has already
         * cleared the view.
         */
        protected void onPostExecute(Boolean isSuccess) {
            if (!isSuccess) {
                handler.removeCallbacks(proceedRunnable);
                LogHandler.d("UcRegisterActivity", "sendSMSCodeToUser failed, code = " + accountException.getCode().toString());
                LogHandler.d("UcRegisterActivity", "sendSMSCodeToUser failed, message = " + accountException.getErrorMessage());

                if (accountException.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.INVALID_ARGUMENT)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.ORG_NOT_EXIST)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.USER_NOT_EXIST)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_user_not_exist, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.SMS_SEND_FAILURE)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
                } else if (accountException.getCode().equals(Code.SMS_TYPE_INVALID)) {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(UcRegStepTwoActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
                }
            } else if (msgCodeView != null) {
                msgCodeView.startCountDown();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the length is checked, not the characters. For example, "12345" leaves
            // codeValid false and the button disabled, and typing a sixth character enables it.
            if (s.length() >= 6) {
                codeValid = true;
            } else {
                codeValid = false;
            }

            // nextButton is null after onDestroy, so a late text change must not touch it.
            if (nextButton != null) {
                nextButton.setEnabled(codeValid);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 标题栏响应
     */
    protected UcActivityTitle.TitleClickCallback titleCallback=new UcActivityTitle.TitleClickCallback(){
        // Any other click type is ignored. For the back click, the keyboard is hidden only while
        // inputMethodManager has not been cleared by onDestroy.
        @Override
        public void onTitleClick(int clickType) {
            // 257: 返回按钮
            if(257==clickType){
                if(inputMethodManager!=null) {
                    //关闭软键盘
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }
                UcRegStepTwoActivity.this.finish();
            }
        }
    };
}
