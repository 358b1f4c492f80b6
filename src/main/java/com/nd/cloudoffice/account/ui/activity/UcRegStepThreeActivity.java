/*
 * The final registration step. It reads the org from the component configuration, and the mobile
 * number and SMS code passed in the intent. The user types a password, and the next button sends
 * all of these to the account service through a background RegisterTask. The password watcher
 * removes a disallowed last character and enables next only at 6 or more characters. Only one
 * RegisterTask runs at a time, and its outcome becomes a toast chosen from the account error code,
 * or a success toast.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.cloudoffice.account.res.ResId;
import com.nd.cloudoffice.account.res.ResLayout;
import com.nd.cloudoffice.account.res.ResString;
import com.nd.cloudoffice.account.ui.ToastUtils;
import com.nd.cloudoffice.account.utils.AccountUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

public class UcRegStepThreeActivity extends FragmentActivity {

    private UcActivityTitle titleBar;
    private Button nextButton;
    private InputMethodManager inputMethodManager;
    private String mobile;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Taken from the "intent_msgCode" extra. getStringExtra returns null when the extra is absent,
     * and that value would be sent as is.
     */
    private String msgCode;
    private String org;

    /**
     * Kept so that a tap can tell whether a registration is still running.
     */
    private RegisterTask registerTask;
    private boolean passwordValid = false;

    /**
     * The smallest length that enables next: 5 characters disables it and 6 enables it.
     */
    private final int minPasswordLength = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.co_account_activity_reg3);
        readIntentArgs();
        initViews();
        bindListeners();
    }

    private void readIntentArgs(){
        org = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
        mobile =  getIntent().getStringExtra("intent_mobile");
        msgCode = getIntent().getStringExtra("intent_msgCode");
    }
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar = (UcActivityTitle) findViewById(ResId.common_title);
        nextButton = (Button) findViewById(ResId.btn_next);
        accountEdit = (EditText) findViewById(ResId.account);
        passwordEdit = (EditText) findViewById(ResId.et_input_pw);
        // Password input types render in monospace by default; this puts the field back on the
        // normal typeface.
        passwordEdit.setTypeface(Typeface.DEFAULT);
    }

    protected void bindListeners(){
        titleBar.setTitleBtnCallback(titleCallback);
        passwordEdit.addTextChangedListener(passwordWatcher);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!AccountUtils.isNetworkAvailable(UcRegStepThreeActivity.this)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_network_error, Toast.LENGTH_SHORT);
                } else {
                    // An AsyncTask can execute only once, so a finished task is replaced by a new
                    // one. A tap while one is RUNNING is ignored.
                    if ((registerTask == null) || (registerTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        registerTask = new RegisterTask();
                        registerTask.execute();
                    }
                }
            }
        });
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

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String password = passwordEdit.getText().toString();
            //删除不允许的最后一个字符
            if(!TextUtils.isEmpty(password) && AccountUtils.isForbiddenChar(password.substring(password.length()-1, password.length()))){
                if(password.length() > 1){
                    // Example: a 7-character entry ending in a forbidden character is cut back to
                    // its first 6 characters.
                    passwordEdit.setText(password.substring(0, password.length()-1));
                    // setText moves the cursor to the start, so it is put back at the end.
                    // length()-1 is the new text's length, 6 in the example above.
                    passwordEdit.setSelection(password.length() - 1);//将光标置于最后一位
                }else{
                    // A single forbidden character leaves an empty field, and the nested watcher
                    // call then disables next.
                    passwordEdit.setText("");
                }
            }else {
                if (password.length() >= minPasswordLength) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                // nextButton is set to null in onDestroy, so late text events skip the update.
                if (nextButton != null)
                    nextButton.setEnabled(passwordValid);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onDestroy() {
        // Cleanup exceptions are printed and swallowed so super.onDestroy still runs.
        try {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            titleBar = null;
            nextButton = null;
            inputMethodManager = null;
            registerTask = null;
            passwordEdit = null;
            org = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private class RegisterTask extends AsyncTask<Void, Void, Boolean> {

        AccountException exception;
        User user = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result;
            try {
                // Runs off the main thread. The password is read when the task runs, and mobile,
                // msgCode and org are the values captured in readIntentArgs.
                user = UCManager.getInstance().registeUser(mobile, passwordEdit.getText().toString(), msgCode, org, "");
                result = true;
            } catch (AccountException e) {
                result = false;
                exception = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // result is false only in the catch above, so exception is always set on this branch.
            if (result == false) {
                LogHandler.d("UcRegisterActivity", "registerUser failed, code = " + exception.getCode().toString());
                LogHandler.d("UcRegisterActivity", "registerUser failed, message = " + exception.getErrorMessage());
                // The first matching code chooses the toast; unlisted codes get the generic
                // registration-failure message.
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_invalid_argument, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_EXPIRED)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_sms_expired, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_INVALID)) {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_sms_invalid, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_reg_fail, Toast.LENGTH_SHORT);
                }
            } else {
                // Success only shows a toast; the activity neither finishes nor sets a result
                // here.
                ToastUtils.show(UcRegStepThreeActivity.this, ResString.uc_component_reg_ok, Toast.LENGTH_SHORT);
            }
        }
    }
}
