/*
 * Shows the details of one enterprise and lets the user apply to join it. The enterprise arrives
 * in the launching intent under the extra "enterprise". onCreate binds the views through findViews
 * and wires the back and join buttons, then fills in the name, logo, member count, creator, mobile
 * number and creation date when the extra is present. The join request runs on NDApp.threadPool
 * and its result is posted back to the UI thread. A response with code 1 opens a dialog whose only
 * button leads to the logout page.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

/**
 * 企业信息界面
 */
public class EnterpriseIntroduceActivity extends UmengBaseSkinActivity {

    private ImageView mIvEnterpriseLogo;
    private TextView mTvEnterpriseName, mTvEnterpriseGM, mTvEnterpriseCreatePerson, mTvMobNum, mTvCreateTime;
    private Enterprise enterprise;
    /**
     * Formats the creation date as year-month-day, for example 2020-03-05; it is only used from
     * onCreate on the UI thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public EnterpriseIntroduceActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that is already
     * inflated; called earlier, every field here would be null.
     */
    private void findViews() {
        mIvEnterpriseLogo = (ImageView) findViewById(R.id.iv_enterpriseLogo);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enterpriseName);
        mTvEnterpriseGM = (TextView) findViewById(R.id.tv_enterprisePerson);
        mTvEnterpriseCreatePerson = (TextView) findViewById(R.id.tv_createPerson);
        mTvMobNum = (TextView) findViewById(R.id.tv_mobileNum);
        mTvCreateTime = (TextView) findViewById(R.id.tv_createTime);

    }

    /**
     * Shown only after a join request returns code 1: a dialog with a single confirm button that
     * opens the logout page through AppFactory and then dismisses itself.
     */
    private void showSingleBtnDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.cloudinvite_check_title, null);

        final BaseDialog.Builder builder = new BaseDialog.Builder(this);
        final BaseDialog singleBtnDialog = builder.create();
        // The negative button is turned off, so the confirm-and-log-out button is the only button
        // offered.
        builder.setNegativeBtnEnabled(false);
        builder.setPositiveButton("确定并退出登录", 0);
        builder.setView(contentView);
        builder.setPositiveListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // The logout page is reached through its component URI rather than a direct
                // Intent, so whichever component is registered for that URI handles it.
                AppFactory.instance().goPage(EnterpriseIntroduceActivity.this, "cmp://com.nd.sdp.uc_component/logout");
                singleBtnDialog.dismiss();
            }
        });
        singleBtnDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_enterprise_introduce);
        findViews();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_joinEnterprise).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The join request is a network call, so it runs on the shared pool; its result is
                // handed back with runOnUiThread because the dialog and the toast touch views.
                NDApp.threadPool.submit(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // The field is read when the task runs and is set from the intent later in
                        // onCreate; if the extra was missing, a tap on join sends nothing.
                        if (enterprise != null) {
                            final ResponseEn response = BzInvite.ApplyJoinCompany(enterprise.getComId());
                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    // A null response shows nothing. Code 1 counts as success, and
                                    // any other code shows the error message as a short toast;
                                    // prefixing "" turns a null message into the text "null".
                                    if (response != null) {
                                        if (response.getCode() == 1) {
                                            showSingleBtnDialog();
                                        } else {
                                            ToastHelper.displayToastShort(EnterpriseIntroduceActivity.this, "" + response.getErrorMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        // The join handler above reads this field only when it is clicked, so it sees the value
        // assigned here even though the listener was set first.
        enterprise = (Enterprise) getIntent().getSerializableExtra("enterprise");
        if (enterprise != null) {
            // The default avatar is shown while the image loads and if loading fails; the image is
            // cached both in memory and on disk.
            ImageLoader.getInstance().displayImage(enterprise.getSComHead(), mIvEnterpriseLogo, new DisplayImageOptions.Builder().showImageOnFail(R.drawable.cloudinvite_enterprise_default_avatar)
                    .showImageOnLoading(R.drawable.cloudinvite_enterprise_default_avatar).cacheInMemory().cacheOnDisc().build());
            mTvEnterpriseName.setText(enterprise.getSComName());
            // The member count is wrapped in the 共…人 pattern, so 12 people are shown as 共12人.
            mTvEnterpriseGM.setText("共" + enterprise.getPersonCount() + "人");
            mTvEnterpriseCreatePerson.setText(enterprise.getCreateName());
            mTvMobNum.setText(enterprise.get_sMobile());
            mTvCreateTime.setText(simpleDateFormat.format(enterprise.getDAddTime()));
        }

    }

}
