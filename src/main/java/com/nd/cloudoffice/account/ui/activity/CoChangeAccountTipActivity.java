/*
 * Shows a tip naming the user's bound phone before an account change, then requires a password
 * check before opening the change-phone page. onCreate reads the phone from the launching intent.
 * Confirm starts CoCheckPwdActivity with KEY_CHECK set, so that screen verifies the password
 * itself. onActivityResult opens the change-phone route only on RESULT_OK.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloudoffice.account.R;
import com.nd.smartcan.appfactory.AppFactory;

public class CoChangeAccountTipActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    public static final String KEY_PHONE = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_change_account_tip);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        String mobile = getIntent().getStringExtra(KEY_PHONE);
        // With no phone number there is nothing to show, so the screen closes at once.
        if(TextUtils.isEmpty(mobile)) {
            finish();
        }  else {
            ((TextView)findViewById(R.id.tv_account_tip)).setText(String.format(getString(R.string.co_account_bind_phone_fmt), mobile));
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if(R.id.btn_left == clickId) {
            finish();
        } else if (R.id.btn_confirm == clickId) {
            Intent intent = new Intent(CoChangeAccountTipActivity.this, CoCheckPwdActivity.class);
            intent.putExtra(CoCheckPwdActivity.KEY_CHECK, true);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode) {
            AppFactory.instance().goPage(CoChangeAccountTipActivity.this, "cmp://com.nd.cloudoffice.account/changePhone");
        }
        // The tip closes after any result, so a cancelled check also ends the flow.
        finish();
    }
}
