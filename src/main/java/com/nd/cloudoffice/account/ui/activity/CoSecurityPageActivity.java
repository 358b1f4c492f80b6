/*
 * Account security menu with entries for changing the account phone, changing the password and
 * fingerprint login; the fingerprint entry is set invisible. Changing the phone loads the current
 * person's record on a background thread, trying the local PeopleDao first and then
 * OrgBiz.WGetMember. It then opens CoChangeAccountTipActivity with that person's mobile number.
 * Changing the password opens the modifyPassword route through the app factory.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloudoffice.account.R;
import com.nd.smartcan.appfactory.AppFactory;

public class CoSecurityPageActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    private TextView mTvModifyPhone;
    private TextView mTvModifyPassword;
    private TextView mTvFingerprintLogin;
    private View mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_security_page);
        initComponent();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initComponent() {
        mBtnBack = findViewById(R.id.btn_left);
        mTvModifyPhone = (TextView) findViewById(R.id.tv_change_account);
        mTvModifyPassword = (TextView) findViewById(R.id.tv_change_pwd);
        mTvFingerprintLogin = (TextView) findViewById(R.id.tv_fingerprint_login);
        // INVISIBLE hides the row but keeps its space in the layout.
        mTvFingerprintLogin.setVisibility(View.INVISIBLE);
    }

    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvModifyPhone.setOnClickListener(this);
        mTvModifyPassword.setOnClickListener(this);
        mTvFingerprintLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the fields set in initComponent; the back button
        // has its own listener in initEvent.
        if (v == mTvModifyPhone) {
            ThreadUtil.runBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Long.parseLong throws on a missing or non-numeric person id. The catch
                        // below only prints the exception, so in that case no screen or toast
                        // appears.
                        OrgPeople orgPeople = PeopleDao.getPeopleById(Long.parseLong(CloudPersonInfoBz.getPersonId()));
                        if(orgPeople == null) {
                            ReqPeople resp = OrgBiz.WGetMember(CloudPersonInfoBz.getPersonId());
                            // Only a response code of 1 counts as success. Any other code leaves
                            // orgPeople null, which leads to the failure toast.
                            if(resp != null && resp.getCode() == 1) {
                                orgPeople = resp.getData();
                            }
                        }
                        if(orgPeople == null) {
                            GlobalToast.showToast(CoSecurityPageActivity.this.getApplication(), R.string.co_req_tip_fail, 0);
                        } else {
                            Intent intent = new Intent(CoSecurityPageActivity.this, CoChangeAccountTipActivity.class);
                            intent.putExtra(CoChangeAccountTipActivity.KEY_PHONE, orgPeople.getSYgMobile());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v == mTvModifyPassword) {
            // Password change is reached through a registered route rather than a direct activity
            // class.
            AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.cloudoffice.account/modifyPassword");
        } else if(v == mTvFingerprintLogin) {
            //TODO 指膜登录处理
        }
    }
}
