/*
 * Tip screen that shows the current account's phone number and, on confirmation, sends the user
 * through a password check before the phone-change page. The phone number comes from the launching
 * intent. Confirm opens the check page for a result with request code 1, and onActivityResult
 * decides whether to go on.
 */
package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.org.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CoOrgChangeAccountTipActivity extends AbstractActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_change_account_tip);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        String strPhone = getIntent().getStringExtra("phone");
        // Without a phone number there is nothing to show, so the screen closes at once. Both null
        // and "" count as empty.
        if (TextUtils.isEmpty(strPhone)) {
            finish();
        } else {
            TextView oTvAccount = (TextView) findViewById(R.id.tv_account_tip);
            // The phone string is the only argument given to the format resource.
            oTvAccount.setText(String.format(getString(R.string.co_org_people_current_account_fmt), strPhone));
        }

    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();
        if (nId == R.id.btn_left) {
            finish();
        } else if (nId == R.id.btn_confirm) {
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.cloudoffice.account/checkPassword?key_check=true"), new ICallBackListener() {

                @Override
                public int getRequestCode() {
                    return 1;
                }

                @Override
                public Activity getActivityContext() {
                    return CoOrgChangeAccountTipActivity.this;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result goes on to the phone-change page.
        if (resultCode == RESULT_OK) {
            AppFactory.instance().goPage(this, "cmp://com.nd.cloudoffice.account/changePhone");
        }
        // Runs for every result, so the tip screen is removed whether the check passed, failed or
        // was cancelled.
        finish();
    }
}
