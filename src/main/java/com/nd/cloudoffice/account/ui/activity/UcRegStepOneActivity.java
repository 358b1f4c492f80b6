/*
 * The first step of mobile registration: the user types a phone number, and the next button is
 * enabled only while the field holds exactly 11 characters. A tap hides the keyboard, checks the
 * network, then starts SendSmsTask to request a registration SMS code. At the same time it starts
 * navigateRunnable, which polls every 100 ms on the main-thread handler. The task's result sets
 * smsSent. When that becomes true, the poll opens UcRegStepTwoActivity with the number and waits
 * for its result; a RESULT_OK closes this screen too. On failure the poll is cancelled and the
 * account error code is mapped to a toast.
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

import com.nd.cloudoffice.account.res.ResId;
import com.nd.cloudoffice.account.res.ResLayout;
import com.nd.cloudoffice.account.res.ResString;
import com.nd.cloudoffice.account.ui.ToastUtils;
import com.nd.cloudoffice.account.ui.view.InputMobileView;
import com.nd.cloudoffice.account.utils.AccountUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

public class UcRegStepOneActivity extends FragmentActivity {

    private final static String TAG = UcRegStepOneActivity.class.getSimpleName();

    /**
     * Created while the activity is constructed on the main thread, so its callbacks run there.
     * That means navigateRunnable and the task's onPostExecute share smsSent and smsPending
     * without locking.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by a tap on next and written in SendSmsTask.onPostExecute, both on the main thread;
     * navigateRunnable polls it to decide when to leave this step.
     */
    private boolean smsSent;
    /**
     * Set by a tap on next until its request fails or step two opens; taps meanwhile do nothing.
     */
    private boolean smsPending;
    /**
     * Set only by mobileWatcher, and read only to set whether nextButton is enabled.
     */
    private boolean mobileValid = false;

    private UcActivityTitle titleBar;

    private InputMobileView mobileInput;

    private Button nextButton;

    private InputMethodManager inputMethodManager;

    /**
     * The organisation configured for the "com.nd.sdp.uc_component" component, read once in
     * onCreate and sent with every SMS request.
     */
    private String org;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and bindListeners needs the
        // views that initViews found.
        setContentView(ResLayout.co_account_activity_reg1);
        loadOrg();
        initViews();
        bindListeners();
    }

    private void loadOrg(){
        org = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar = (UcActivityTitle) findViewById(ResId.common_title);
        mobileInput = (InputMobileView) findViewById(ResId.input_mobile);
        nextButton = (Button) findViewById(ResId.btn_next);
    }

    protected void bindListeners(){
        titleBar.setTitleBtnCallback(titleCallback);
        mobileInput.setTextWatcher(mobileWatcher);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so it also closes when the network check below
                // fails.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!AccountUtils.isNetworkAvailable(UcRegStepOneActivity.this)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_network_error, Toast.LENGTH_SHORT);
                    return;
                }
                // Blocks a second tap from starting another request and a second polling chain
                // while one is still live.
                if (smsPending) {
                    return;
                }
                smsPending = true;
                // Clears any true left from an earlier success. Example: the first send succeeded,
                // the user came back from step two and taps again. Without this line, the next
                // poll would open step two before the new request answered.
                smsSent = false;
                //开一个线程去请求发送短信验证码
                new SendSmsTask().execute();
                // Polling starts now rather than from onPostExecute. navigateRunnable keeps
                // re-posting itself until the task reports success or removes it on failure.
                scheduleNavigation();
            }
        });
    }

    /**
     * The request code is not checked, so any RESULT_OK from a started activity closes this step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //the resultCode comes from the activity that had been started
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Posts a single run 100 ms ahead. The runnable re-posts through here while smsSent is false,
     * so each tap keeps exactly one chain going.
     */
    void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 100);
    }

    @Override
    protected void onDestroy() {
        // Any exception during cleanup is printed and swallowed, so super.onDestroy always runs.
        try {
            // Removing the pending poll stops it from starting step two after this activity is
            // destroyed.
            handler.removeCallbacks(navigateRunnable);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            titleBar = null;
            mobileInput = null;
            nextButton = null;
            inputMethodManager = null;
            org = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            //如果短信成功发送，则跳转到第二页。否则稍后再次检查
            if (smsSent) {
                // Cleared before leaving, so a tap after returning from step two can send again.
                smsPending = false;
                Intent intent = new Intent(UcRegStepOneActivity.this, UcRegStepTwoActivity.class);
                // Reads the field as it is when step two opens, not as it was when the request
                // went out.
                intent.putExtra("intent_mobile", mobileInput.getMobilePhone());
                // Request code 0; the outcome arrives in onActivityResult.
                startActivityForResult(intent, 0);
            } else {
                scheduleNavigation();
            }
        }
    };

    private class SendSmsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Assigned only when sendSMSCodeToUser throws.
         */
        AccountException exception;

        @Override
        protected Boolean doInBackground(Void... params) {
            // This starting value is always replaced, either by the call's return value or by
            // false in the catch.
            boolean result = true;

            try {
                result = UCManager.getInstance().sendSMSCodeToUser(mobileInput.getMobilePhone(), org, SMSOpType.REGISTER);
            } catch (AccountException e) {
                result = false;
                exception = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once this is true, the next poll (within 100 ms) opens step two.
            smsSent = result;
            if (result == false) {
                smsPending = false;
                // Stops the polling chain, which would otherwise re-post itself indefinitely
                // because smsSent stays false.
                handler.removeCallbacks(navigateRunnable);
                LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());
                // The first matching code picks the message; any code not listed falls through to
                // the generic send-failure toast.
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_invalid_argument, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_org_not_exist, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.USER_NOT_EXIST)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_user_not_exist, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_SEND_FAILURE)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_TYPE_INVALID)) {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(UcRegStepOneActivity.this, ResString.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    protected UcActivityTitle.TitleClickCallback titleCallback = new UcActivityTitle.TitleClickCallback() {
        @Override
        public void onTitleBtnClick(int clickType) {
            // 257: left back button
            if (257 == clickType) {
                if (inputMethodManager != null){
                   inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                finish();
            }
        }
    };

    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only the length is checked here, not the characters. A bad format is reported back
            // by the server as PHONE_NUMBER_FORMAT_INVALID.
            if (s.length() == 11) {
                mobileValid = true;
            } else {
                mobileValid = false;
            }
            // nextButton is set to null in onDestroy, so this guard covers text events that arrive
            // after that.
            if (nextButton != null)
                nextButton.setEnabled(mobileValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
