/*
 * Welcome-flow form for creating an enterprise with a name, a scale and an industry. The scale
 * comes from the EnterpriseScopePop callback, and the industry comes back through onActivityResult
 * from the screen opened by IntentHelp.toIndustrySelActivity. On create, a pool task asks the
 * server whether the name exists. If it does, the existing id is kept and a dialog offers to join
 * that company through joinEnterprise, which leads to a wait-for-approval dialog. Otherwise a
 * second pool task saves the Company; on success it updates the uc uid, fires analytics, and
 * starts a countdown dialog that mHandler ticks once per second before entering the main page.
 */
package com.nd.cloudoffice.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.CompanyScale;
import com.nd.cloudoffice.invite.adapter.EnterpriseGMAdapter;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.common.IntentHelp;
import com.nd.cloudoffice.invite.dialog.EnterpriseScopePop;
import com.nd.cloudoffice.invite.entity.BaseResponse;
import com.nd.cloudoffice.invite.entity.Company;
import com.nd.cloudoffice.invite.entity.CompanyRes;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.invite.entity.UserRule;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页面中创建新企业页面
 * 
 */
public class CreateNewEnterprise extends Activity implements View.OnClickListener {

    private EnterpriseScopePop mEnterpriseScopePop; // 企业规模选择窗口
    private TextView           mTvScope;
    private TextView           mTvMajorIndustry;
    private EditText           mEtEnterpriseName;
    private BaseDialog         timeCountDialog;                  // 创建成功，自动跳转框
    /**
     * Stays -1 until a scale is picked and is sent unchanged as lComGm, so creating without a pick
     * submits -1.
     */
    private int                mScaleId     = -1;                // 企业规模ID
    private int                indFid;                           // 主行业ID
    /**
     * Industry id sent with the company; taken from the minor industry when one was chosen, else
     * from the major one.
     */
    private int                indId;
    /**
     * Set only when the name check reports a match; while it is -1, joinEnterprise does nothing.
     */
    private int                existComId = -1;                 // 企业名称已存在的企业的ID

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_create_newenterprise);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_createEnterprise).setOnClickListener(this);
        mTvScope = (TextView) findViewById(R.id.tv_enterpriseScope);
        mTvMajorIndustry = (TextView) findViewById(R.id.tv_majarIndustry);
        mTvScope.setOnClickListener(this);
        mTvMajorIndustry.setOnClickListener(this);
        mEtEnterpriseName = (EditText) findViewById(R.id.et_enterpriseName);

        // Built once per screen; the callback stores the chosen scale id and shows its name in
        // mTvScope.
        mEnterpriseScopePop = new EnterpriseScopePop(CreateNewEnterprise.this);
        mEnterpriseScopePop.setOnScopeSelListener(new EnterpriseGMAdapter.OnEnterpriseGMSelListener() {

            @Override
            public void onEnterpriseGMSel( CompanyScale gmData ) {
                mScaleId = gmData.getScaId();
                mTvScope.setText(gmData.getSName());
            }
        });

    }

    /**
     * 加入企业
     */
    private void joinEnterprise() {
        // The apply request runs on the pool and its result is handled back on the UI thread.
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                if (existComId != -1) {
                    // The company id is sent as a string.
                    final ResponseEn response = BzInvite.ApplyJoinCompany("" + existComId);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // A null response shows nothing; code 1 means the application was
                            // accepted and now awaits approval.
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    showCheckWaitDialog(); // 成功，显示等待审批
                                } else {
                                    ToastHelper.displayToastShort(CreateNewEnterprise.this, response.getErrorMessage() + "");
                                }
                            }
                        }
                    });
                }
            }

        });

    }

    /**
     * 显示等待审批对话框
     * @Title: showCheckWaitDialog
     * @return: void
     */
    private void showCheckWaitDialog() {

        // The custom title layout becomes the dialog body; only a positive button is enabled.
        View view = LayoutInflater.from(this).inflate(R.layout.cloudinvite_check_title, null);
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        final BaseDialog singleBtnDialog = builder.create();
        builder.setNegativeBtnEnabled(false);
        builder.setPositiveButton("确定并退出登录", 0);
        builder.setView(view);
        builder.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                // Confirming opens the logout page and dismisses the dialog; this activity itself
                // is not finished here.
                AppFactory.instance().goPage(CreateNewEnterprise.this,
                        "cmp://com.nd.sdp.uc_component/logout");
                singleBtnDialog.dismiss();

            }
        });
        singleBtnDialog.show();
    }

    /**
     * 显示创建时，已存在的公共提示框
     * 
     * @Title: showCommonDialog
     * @param tipStr
     * @return: void
     */
    private void showCommonDialog( String tipStr ) {

        // Negative button joins the matched company and positive button only dismisses the dialog,
        // leaving the form as it was.
        BaseDialog.Builder builder = new BaseDialog.Builder(CreateNewEnterprise.this);
        final BaseDialog dialog = builder.create();

        builder.setMessage(tipStr);
        builder.setNegativeButton("加入该企业", getResources()
                .getColor(R.color.common_light_blue));
        builder.setPositiveButton("继续创建", getResources()
                .getColor(R.color.common_light_blue));

        builder.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                dialog.dismiss();

            }
        }).setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                // The dialog stays open here; the join result is shown as the wait dialog or a
                // toast.
                joinEnterprise();

            }
        });

        dialog.show();
    }

    /**
     * 显示自动跳转对话框
     * 
     * @Title: showSingleBtnDialog
     * @param tipStr
     * @return: void
     */
    private void showSingleBtnDialog( String tipStr ) {

        // Builds the countdown dialog and keeps it in timeCountDialog so mHandler can rewrite its
        // text and the button can close it.
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setMessage(tipStr);
        builder.setNegativeBtnEnabled(false);
        builder.setPositiveButton("立即进入", 0);
        builder.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {

                // Cancels the pending tick so the handler cannot navigate and finish a second time
                // after the user already entered.
                mHandler.removeMessages(1);
                AppFactory.instance().goPage(CreateNewEnterprise.this,
                        "cmp://com.nd.smartcan.appfactory.demo.main_component/main");

                timeCountDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        timeCountDialog = builder.create();

        timeCountDialog.show();
    }

    // 创建完成，设置自动跳转
    private Handler mHandler = new Handler() {

        // Countdown: what 1 marks a tick and arg1 is the seconds left. Started with arg1 4 one
        // second after the dialog shows 5, it shows 4, 3, 2, 1 on successive seconds, and arg1 0
        // at the fifth second enters the main page and finishes.
        public void handleMessage( Message msg ) {
            if (msg.what == 1) {
                if (msg.arg1 == 0) {
                    AppFactory.instance().goPage(CreateNewEnterprise.this,
                            "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // If the dialog was dismissed or is not showing, no new tick is scheduled and
                    // the chain stops without navigating.
                    if (timeCountDialog != null && timeCountDialog.isShowing()) {
                        timeCountDialog.updateContentAfterShow("创建成功,"
                                + (msg.arg1) + "秒以后自动进入系统");
                        // Each tick posts the next one a second later with arg1 lowered by one.
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = msg.arg1 - 1;
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only a RESULT_OK result for request code 6 is read.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            CompanyIndustry majorCompanyIndustry = (CompanyIndustry) data.getSerializableExtra("majorIndustry");
            CompanyIndustry minorCompanyIndustry = (CompanyIndustry) data.getSerializableExtra("minorIndustry");
            // A minor industry wins and supplies both ids; with only a major one, indFid is set to
            // 0 and indId takes the major id.
            if (minorCompanyIndustry != null) {
                indFid = minorCompanyIndustry.getFid();
                indId = minorCompanyIndustry.getIndId();
                mTvMajorIndustry.setText(minorCompanyIndustry.getSName());
            } else {
                if (majorCompanyIndustry != null) {
                    indFid = 0;
                    indId = majorCompanyIndustry.getIndId();
                    mTvMajorIndustry.setText(majorCompanyIndustry.getSName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick( View v ) {

        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_enterpriseScope) {
            mEnterpriseScopePop.show(v, 1);
        } else if (id == R.id.tv_majarIndustry) {
            IntentHelp.toIndustrySelActivity(this);
        } else if (id == R.id.btn_createEnterprise) {
            // Only an empty string is rejected; unlike the other create screen, whitespace-only
            // names pass.
            if (TextUtils.isEmpty(mEtEnterpriseName.getText().toString())) {
                ToastHelper.displayToastShort(this, "请填写企业名称");
                return;
            }
            // Captured once as final so both background tasks submit the same name.
            final String comName = mEtEnterpriseName.getText().toString();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // First pool task: a network check of the name, with its result handled on the
                    // UI thread.
                    final BaseResponse response = BzInvite.CheckComNameExists(comName);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (response != null) {
                                // isData true is treated as the name being taken; the response's
                                // id is kept for joinEnterprise.
                                if (response.isData()) {
                                    existComId = response.getId();
                                    showCommonDialog("该企业名称已被创建");
                                } else {
                                    // The company is built on the UI thread from the scale and
                                    // industry fields as they stand when the check returns.
                                    final Company company = new Company();
                                    company.setIndFId(indFid);
                                    company.setIndId(indId);
                                    company.setLComGm(mScaleId);
                                    company.setSComName(comName);
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Second pool task: the save request, with its result
                                            // again handled on the UI thread.
                                            final CompanyRes companyRes = BzInvite.mSaveCompany(company);
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Code 1 marks a successful creation; any other code
                                                    // shows the server's error message.
                                                    if (companyRes.getCode() == 1) {
                                                        try {
                                                            UserRule result = companyRes.getData();
                                                            // A non-numeric stored uid throws here; the catch
                                                            // swallows it, skipping the uid update and
                                                            // analytics, and the countdown still starts.
                                                            long sUC = Long.parseLong(CloudPersonInfoBz.getUcUid());
                                                            if (result.getUcUid() != sUC) {
                                                                UCManager.getInstance().getCurrentUser().getUserInfo().setUid(result.getUcUid());
                                                                CloudPersonInfoBz.setUcUid("" + result.getUcUid());
                                                                MapScriptable event = new MapScriptable<String, Object>();
                                                                event.put("uid", result.getUcUid());
                                                                AppFactory.instance().triggerEvent(CreateNewEnterprise.this, "uc_set_current_user", event);
                                                            }
                                                            Map<String, Object> param = new HashMap<String, Object>();
                                                            param.put("date", Helper.date2String(new Date()));
                                                            MapScriptable event = new MapScriptable<String, Object>();
                                                            event.put("operate_name", "onEventValue");
                                                            event.put("operate_param", "Registered");
                                                            event.put("operate_param_map", param);
                                                            AppFactory.instance().triggerEvent(CreateNewEnterprise.this, "appfactory_data_analytics_event", event);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The text says 5 seconds; the first tick, one
                                                        // second later, carries arg1 4 so the shown count
                                                        // keeps pace.
                                                        showSingleBtnDialog("创建成功,5秒以后自动进入系统");
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.what = 1;
                                                        msg.arg1 = 4;
                                                        mHandler.sendMessageDelayed(msg, 1000);
                                                    } else {
                                                        ToastHelper.displayToastShort(CreateNewEnterprise.this, companyRes.getErrorMessage() + "");
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    NDApp.threadPool.submit(runnable);
                                }

                            } else {
                                // A null name-check response is reported as a failed creation.
                                ToastHelper.displayToastShort(CreateNewEnterprise.this, "创建失败");
                            }
                        }
                    });
                }
            };
            // Starts the chain on the pool: name check, then the optional save.
            NDApp.threadPool.submit(runnable);
        }
    }
}
