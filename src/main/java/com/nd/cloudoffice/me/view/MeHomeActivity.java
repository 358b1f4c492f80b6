/*
 * Personal home screen that shows the current user's name, avatar and an admin badge, and routes
 * taps on six rows and a back icon. onCreate sets the layout, findViews caches the views, and then
 * initComponent registers listeners and fills in user data from CloudPersonInfoBz. That order
 * matters because initComponent dereferences the cached fields. Navigation goes through IntentHelp
 * helpers, except for the company row, which opens a component page through AppFactory by its cmp
 * URI.
 */
package com.nd.cloudoffice.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.me.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import util.IntentHelp;

public class MeHomeActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    private LinearLayout mLlytMyCom;
    private LinearLayout mLlytSet;
    private LinearLayout mLlytAbout;
    private LinearLayout mLlytSelfInfo;

    private RoundImageView rIvAvatar;
    private ImageLoader imageLoader;

    private ImageView mIvRole;
    private TextView mTvName;
    private LinearLayout mLlytAccountAndSafe;
    private LinearLayout mLlytNewGuide;

    private void findViews() {
        mLlytMyCom = (LinearLayout) findViewById(R.id.llyt_myCom);
        mLlytSet = (LinearLayout) findViewById(R.id.llyt_set);
        mLlytAbout = (LinearLayout) findViewById(R.id.llyt_about);
        mLlytSelfInfo = (LinearLayout) findViewById(R.id.llyt_selfInfo);
        mLlytAccountAndSafe = (LinearLayout) findViewById(R.id.llyt_accountAndSafe);
        mLlytNewGuide = (LinearLayout) findViewById(R.id.llyt_newGuide);
        rIvAvatar = (RoundImageView) findViewById(R.id.rIv_header);
        mIvRole = (ImageView) findViewById(R.id.iv_role);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    private void initComponent() {
        // Initializes the Universal Image Loader singleton with its default configuration for this
        // context each time the screen is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mLlytMyCom.setOnClickListener(this);
        mLlytSet.setOnClickListener(this);
        mLlytAbout.setOnClickListener(this);
        mLlytSelfInfo.setOnClickListener(this);
        mLlytAccountAndSafe.setOnClickListener(this);
        mLlytNewGuide.setOnClickListener(this);
        // 显示用户名和头像
        mTvName.setText(CloudPersonInfoBz.getPersonName());
        // The user id is held as a string and parsed to a long for the avatar loader. A null or
        // non-numeric id throws NumberFormatException here, and the screen fails to create.
        ImagesLoader.getInstance(this).displayAvatar(Long.parseLong(CloudPersonInfoBz.getUcUid()), rIvAvatar);
        // 显示角色（是否是管理员）
        if (CloudPersonInfoBz.isIsAdmin()) {
            mIvRole.setVisibility(View.VISIBLE);
        } else {
            mIvRole.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_myCom) {
            // Passes the application context rather than the activity when opening the company
            // page.
            AppFactory.instance().goPage(getApplication(), "cmp://com.nd.cloudoffice.org/enterprisePage");

        } else if (id == R.id.llyt_set) {
            IntentHelp.toSetActivity(this);

        } else if (id == R.id.llyt_about) {
            IntentHelp.toAbout(this);

        } else if (id == R.id.llyt_selfInfo) {
            IntentHelp.toSelfInfoActivity(this);

        } else if (id == R.id.llyt_accountAndSafe) {
            IntentHelp.toNewAccountSafeActivity(this);

        } else if (id == R.id.llyt_newGuide) {
            IntentHelp.toNewGuideActivity(this);

        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_home);
        findViews();
        initComponent();
    }
}
