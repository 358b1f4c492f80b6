package com.nd.cloudoffice.me.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.PubFunction;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.me.CloudMeComponent;
import com.nd.cloudoffice.me.R;

public class AboutActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    private TextView mTvVertion;
    private TextView mTvAppName;
    private ImageView mIvLogo;
    private TextView mTvCopyRight;
    private TextView mTvRight;
    private ImageView mIvNewVertion;

    private void findViews() {
        mTvVertion = (TextView) findViewById(R.id.tv_version);
        mTvAppName = (TextView) findViewById(R.id.tv_appName);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvCopyRight = (TextView) findViewById(R.id.tv_content1);
        mTvRight = (TextView) findViewById(R.id.tv_content2);
    }

    private void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvVertion.setText(PubFunction.getAppVersionName(this));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        mTvAppName.setText(PubFunction.getAppName(this));
        mTvCopyRight.setText(sp.getString("copyright", ""));
        mTvRight.setText(sp.getString("rights", ""));
        // The logo is replaced only when the static drawable on CloudMeComponent is set; otherwise
        // the layout's own image stays.
        if (CloudMeComponent.drawable != null) {
            mIvLogo.setImageDrawable(CloudMeComponent.drawable);
        }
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
        setContentView(R.layout.activity_about_temp);
        findViews();
        initComponents();
    }
}
