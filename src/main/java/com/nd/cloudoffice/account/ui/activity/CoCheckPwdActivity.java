/*
 * Collects a password and either returns it to the caller or verifies it on a background thread
 * first. With KEY_CHECK false, confirm hands the typed text back in the "result" extra with
 * RESULT_OK. With it true, a CheckPwd request calls PhotoModifyBiz.CheckPassword and reports to
 * mOnCheckPwdListener. That listener returns the result only for a correct password; otherwise it
 * shows a toast and the screen stays open. KEY_TIP supplies the text shown above the field.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.org.runnable.AbstractRequest;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.PhotoModifyBiz;
import com.nd.cloudoffice.account.R;

public class CoCheckPwdActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    public static final String KEY_TIP = "key_tip";
    public static final String KEY_CHECK = "key_check";
    private EditText mEtPwd;
    /**
     * Read once in onCreate; it decides whether confirm verifies the password or simply returns
     * it.
     */
    private boolean mImmediatelyCheck;
    private TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_check_pwd);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mTvTip.setText(getIntent().getStringExtra(KEY_TIP));
        mImmediatelyCheck = getIntent().getBooleanExtra(KEY_CHECK, false);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (R.id.btn_left == clickId) {
            finish();
        } else if (R.id.btn_confirm == clickId) {
            if (mImmediatelyCheck) {
                ThreadUtil.runBackground(new CheckPwd(mEtPwd.getText().toString(), mOnCheckPwdListener));
            } else {
                deliveryResult();
            }
        }
    }

    void deliveryResult() {
        // Reuses the launching intent as the result data, so the caller gets back its own extras,
        // such as KEY_CHECK, alongside "result".
        Intent data = getIntent();
        data.putExtra("result", mEtPwd.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private OnRequestFinishListener<Boolean> mOnCheckPwdListener = new OnRequestFinishListener<Boolean>() {
        @Override
        public void onRequestFinish(Boolean isCorrect) {
            // A wrong password leaves the screen open with a toast, so the user can retry without
            // going back to the caller.
            if (isCorrect) {
                deliveryResult();
            } else {
                GlobalToast.showToast(getApplication(), R.string.co_account_pwd_invalid, 0);
            }
        }

        @Override
        public void onRequestFailure(Throwable throwable) {
            throwable.printStackTrace();
            GlobalToast.showToast(getApplication(), R.string.co_req_tip_fail, 0);
        }
    };

    /**
     * Holds the password text captured at the moment of the click, so later edits to the field do
     * not change a check already running.
     */
    public class CheckPwd extends AbstractRequest<Boolean> {
        private String mPwd;

        public CheckPwd(String pwd, OnRequestFinishListener<Boolean> listener) {
            super(listener);
            mPwd = pwd;
        }

        @Override
        public void run() {
            try {
                notifyRequestSuccess(PhotoModifyBiz.CheckPassword(mPwd));
            } catch (Exception e) {
                e.printStackTrace();
                notifyRequestFail(e);
            }
        }
    }


}
