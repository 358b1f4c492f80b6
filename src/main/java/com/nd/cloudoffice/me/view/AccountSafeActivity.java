/*
 * Account and security screen. onCreate sets the layout and registers this activity as click
 * listener on the back icon and three rows, and a click on the back icon finishes it.
 */
package com.nd.cloudoffice.me.view;

import android.os.Bundle;
import android.view.View;

import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.me.R;

public class AccountSafeActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    /**
     * Must run after setContentView, since each findViewById looks up the inflated layout.
     */
    private void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.llyt_changeAccount).setOnClickListener(this);
        findViewById(R.id.llyt_changePassWord).setOnClickListener(this);
        findViewById(R.id.llyt_fingerLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initComponents();
    }
}
