/*
 * Password entry screen that hands the typed password back to its caller as an activity result.
 * The launching intent may carry a tip text (key_tip) and a key_check flag. When key_check is set,
 * confirm first verifies the password through CheckPasswordRequest and submits only on a true
 * answer; otherwise the text is returned at once. Submitting puts the password in the "result"
 * extra and finishes with RESULT_OK, while the back button finishes without setting a result.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.base.util.TaskExecutor;
import com.nd.cloud.base.util.ToastHelper;
import com.nd.cloud.org.R;
import com.nd.cloud.org.request.CheckPasswordRequest;
import com.nd.cloud.org.request.RequestCallback;

public class CoOrgCheckPwdActivity extends AbstractActivity implements View.OnClickListener {

    private EditText passwordInput ;
    private TextView tipView ;
    private boolean requiresCheck;

    final static String REQ_TIP_KEY = "key_tip" ;
    final static String FORCE_REQ_FLAG = "key_check" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_check_pwd);
        passwordInput = (EditText) findViewById( R.id.et_pwd ) ;
        tipView = (TextView) findViewById( R.id.tv_tip ) ;

        findViewById( R.id.btn_confirm ).setOnClickListener( this ) ;
        findViewById( R.id.btn_left ).setOnClickListener( this ) ;

        // A missing key_tip extra yields null, which leaves the tip view empty.
        tipView.setText( getIntent().getStringExtra( REQ_TIP_KEY ) ) ;
        // Defaults to false, so callers that omit key_check skip verification and get the typed
        // text back directly.
        requiresCheck = getIntent().getBooleanExtra(FORCE_REQ_FLAG, false);

    }

    @Override
    public void onClick(View v) {
        int nId = v.getId() ;
        if( R.id.btn_left == nId ) {
            finish();
        } else if( R.id.btn_confirm == nId ) {
            if (requiresCheck) {
                TaskExecutor.execute(new CheckPasswordRequest(passwordInput.getText().toString(), resultCallback));
            } else {
                submit();
            }
        }
    }

    /**
     * Reuses the launching intent as the result data, so the caller gets back every extra it sent,
     * plus "result".
     */
    void submit() {
        Intent intent = getIntent() ;
        intent.putExtra("result", passwordInput.getText().toString()) ;
        setResult( RESULT_OK, intent );
        finish();
    }

    private RequestCallback<Boolean> resultCallback = new RequestCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            // true submits. false keeps the screen open with an invalid-password toast so the user
            // can try again.
            if (aBoolean) {
                submit();
            } else {
                ToastHelper.show(getApplication(), R.string.co_org_req_pwd_invalid, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            e.printStackTrace();
            // A failed request shows a generic failure toast and leaves the screen open for
            // another attempt.
            ToastHelper.show(getApplication(), R.string.co_org_req_tip_fail, Toast.LENGTH_SHORT);
        }
    };
}
