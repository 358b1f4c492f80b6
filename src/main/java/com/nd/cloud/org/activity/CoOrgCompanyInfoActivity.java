/*
 * Shows one company's profile and lets the current user leave it. On create, a background task
 * resolves the company: first the serialized "org_company" extra, else the "org_company_id" extra,
 * else the current company. It then starts a background admin query and fills the views on the
 * main thread. Leaving goes popup, then confirm, then a QuitCompany request. A reply of code -800
 * leads to a password check, then a people picker that excludes current admins, then a second quit
 * request that names the chosen successor. mAdminList is written by the background admin query and
 * read by the picker and result handlers.
 */
package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.dlg.ConfirmDialog;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.dlg.CoOrgCompanyActionPopupWindow;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.runnable.CheckPwd;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.QuitCompany;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.List;

/**
 * 公司信息。
 * <p>
 * 存在不完整的信息，需重新请求。
 * </p>
 *
 */
public class CoOrgCompanyInfoActivity extends AbstractAppCompatActivity {

    /**
     * Request code for the password-check page; its result carries the entered password, which
     * onActivityResult passes to CheckPwd.
     */
    private static final int REQ_CODE_CHECK_PWD = 3;

    /**
     * Request code for the people picker started after a successful password check; the picked
     * person becomes the successor admin.
     */
    private static final int REQ_CODE_CHOICE_ADMIN = 5;

    private ImageView mIvLeftBtn;
    private ImageView mIvRightBtn;
    private ImageView mIvCompanyAvatar;
    private TextView mTvCompanyName;
    private TextView mTvIndustry;
    private TextView mTvAbbreviation;
    private TextView mTvScale;
    private TextView mTvAddress;
    private TextView mTvEmail;
    private TextView mTvWeb;
    private TextView mTvAbout;
    private TextView mTvSummary;

    private CoOrgCompanyActionPopupWindow mCoOrgCompanyActionPopupWindow;
    private Button mBtnLeave;// 离开公司按钮

    /**
     * Stays null until QueryAdmins finishes on its background thread; getAdminIds and existsAdmin
     * both treat null as having no admins.
     */
    private List<CompanyAdmin> mAdminList;
    /**
     * Assigned in the UpdateCompanyUI constructor, which runs on the background thread before the
     * task is posted to the main thread.
     */
    private OrgCompany mOrgCompany;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mIvLeftBtn) {// 退出
                finish();
            } else if (v == mIvRightBtn) {// 点击更多
                // Right-aligns the popup with the button. For example, a button 48 px wide and a
                // popup 200 px wide give an offset of -152, so both right edges line up.
                int offsetX = mIvRightBtn.getWidth() - mCoOrgCompanyActionPopupWindow.getWidth();
                mCoOrgCompanyActionPopupWindow.showAsDropDown(mIvRightBtn, offsetX, 0);
            } else if (v == mBtnLeave) {// 点击离职
                // The popup is closed first so it does not stay open behind the confirmation
                // dialog.
                dismissActionPopupWindow();
                leaveConfirm();
            }
        }
    };
    /**
     * 验证密码回调检查密码结果。
     */
    private OnRequestFinishListener<Boolean> mOnCheckPwdListener = new OnRequestFinishListener<Boolean>() {

        @Override
        public void onRequestFinish(Boolean result) {
            // Current admin ids are excluded from the picker, so normally only non-admins can be
            // chosen; the choice comes back under REQ_CODE_CHOICE_ADMIN.
            if (result) {// 验证成功，进入管理员选择页面
                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("exclude_org_people_id", getAdminIds());// ID
                intent.putExtra("state", String.valueOf(1));
                startActivityForResult(intent, REQ_CODE_CHOICE_ADMIN);
            } else {
                GlobalToast.showToast(getApplication(), R.string.co_org_req_pwd_invalid, Toast.LENGTH_SHORT);
            }
        }

        /**
         * 请求发生异常。
         */
        @Override
        public void onRequestFailure(Throwable throwable) {
            throwable.printStackTrace();
            GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail, Toast.LENGTH_SHORT);
        }
    };
    /**
     * 退出公司回调。
     */
    private OnRequestFinishListener<AbstractReq> mOnQuitCompanyListener = new OnRequestFinishListener<AbstractReq>() {

        @Override
        public void onRequestFailure(Throwable throwable) {
        }

        @Override
        public void onRequestFinish(AbstractReq result) {
            // Code 1 means the quit succeeded, and the app moves to the logout page.
            if (result.getCode() == 1) {// 退出公司成功。
                AppFactory.instance().goPage(CoOrgCompanyInfoActivity.this, "cmp://com.nd.sdp.uc_component/logout");
            } else if (result.getCode() == -800) {
                String errMsg = result.getErrorMessage();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.co_org_company_departure_transfer_admin);
                }
                ConfirmDialog cd = new ConfirmDialog(CoOrgCompanyInfoActivity.this, errMsg, new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        AppFactory.instance()
                                .goPageForResult(new PageUri("cmp://com.nd.cloudoffice.account/checkPassword?key_tip=" + getString(R.string.co_org_tip_enter_pwd)),
                                        new ICallBackListener() {

                                            @Override
                                            public Activity getActivityContext() {
                                                return CoOrgCompanyInfoActivity.this;
                                            }

                                            @Override
                                            public int getRequestCode() {
                                                return REQ_CODE_CHECK_PWD;
                                            }
                                        });
                    }
                });
                cd.show();
            } else {
                // Any other code shows the server's message as is.
                GlobalToast.showToast(getApplication(), result.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 获取当前管理员ID，多个用逗号分隔。
     */
    private String getAdminIds() {
        // Before the admin query finishes, this returns null rather than an empty string.
        if (mAdminList == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Ids are joined with commas and no trailing separator. For example, admins 12 and 34 give
        // "12,34", and an empty list gives "".
        for (CompanyAdmin admin : mAdminList) {// 排除管理员
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(admin.getPersonId());
        }
        return builder.toString();
    }

    void dismissActionPopupWindow() {
        if (mCoOrgCompanyActionPopupWindow != null && mCoOrgCompanyActionPopupWindow.isShowing()) {
            mCoOrgCompanyActionPopupWindow.dismiss();
        }
    }

    /**
     * 执行离职任务。
     *
     * @param personId
     *     转让管理员ID。
     */
    void doLeave(String personId) {
        // A null personId means a plain quit; otherwise it is the chosen successor's id. The
        // request runs off the main thread, and its outcome arrives in mOnQuitCompanyListener.
        QuitCompany quitCompany = new QuitCompany(getApplication(), personId, mOnQuitCompanyListener);
        ThreadUtil.runBackground(quitCompany);
    }

    /**
     * 列表是否包含管理员。
     */
    boolean existsAdmin(long adminId) {
        // This is a linear scan by person id; it returns false while the list is not yet loaded.
        if (mAdminList != null) {
            for (CompanyAdmin ca : mAdminList) {
                if (ca.getPersonId() == adminId) {
                    return true;
                }
            }
        }
        return false;
    }

    void findComponent() {
        mIvLeftBtn = (ImageButton) findViewById(R.id.btn_left);
        mIvRightBtn = (ImageView) findViewById(R.id.btn_right);

        mIvCompanyAvatar = (ImageView) findViewById(R.id.iv_avatar);// 头像
        mTvCompanyName = (TextView) findViewById(R.id.tv_mame);// 公司名称
        mTvIndustry = (TextView) findViewById(R.id.tv_industry);// 公司行业
        mTvAbbreviation = (TextView) findViewById(R.id.tv_abbreviation);// 公司简称
        mTvScale = (TextView) findViewById(R.id.tv_scale);// 公司规模
        mTvAddress = (TextView) findViewById(R.id.tv_address);// 地址
        mTvEmail = (TextView) findViewById(R.id.tv_email);// 邮箱
        mTvWeb = (TextView) findViewById(R.id.tv_www);// 公司网址
        mTvAbout = (TextView) findViewById(R.id.tv_about);// 关于
        mTvSummary = (TextView) findViewById(R.id.tv_summary);// 公司信息
    }

    @Override
    public void finish() {
        super.finish();
    }

    void initComponent() {
        mIvLeftBtn.setOnClickListener(mOnClickListener);
        mIvRightBtn.setOnClickListener(mOnClickListener);

        // The leave button lives inside the popup, so the popup must exist before the shared click
        // listener can be attached to it.
        mCoOrgCompanyActionPopupWindow = new CoOrgCompanyActionPopupWindow(this);
        mBtnLeave = mCoOrgCompanyActionPopupWindow.getLeaveButton();
        mBtnLeave.setOnClickListener(mOnClickListener);

        // This starts after findComponent, because UpdateCompanyUI writes into the views found
        // there.
        QueryCompanyTask queryCompanyTask = new QueryCompanyTask();
        ThreadUtil.runBackground(queryCompanyTask);
    }

    /**
     * 离职确认。
     */
    void leaveConfirm() {
        String message = getString(R.string.co_org_company_departure_confirm);
        ConfirmDialog cd = new ConfirmDialog(this, message, new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                // No successor is named on the first attempt; the server decides whether one is
                // needed.
                doLeave(null);
            }
        });
        cd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including cancel, is ignored, so data is only read for OK
        // results.
        if (Activity.RESULT_OK != resultCode) {// 取消
            return;
        }
        if (requestCode == REQ_CODE_CHOICE_ADMIN) {// 选择管理员
            @SuppressWarnings("unchecked")
            List<OrgPeople> data1 = (List<OrgPeople>) data.getSerializableExtra("result");
            // An empty selection does nothing, and only the first picked person is used.
            if (data1.isEmpty()) {
                return;
            }
            final OrgPeople newAdmin = data1.get(0);
            // If the picked person is already an admin, a toast is shown; otherwise a confirmation
            // is shown, and confirming quits with that person as successor.
            if (existsAdmin(newAdmin.getPersonId())) {
                String tip = String.format(getString(R.string.co_org_company_admin_exists), newAdmin.getSPersonName());
                GlobalToast.showToast(getApplication(), tip, Toast.LENGTH_SHORT);
            } else {
                String message = String.format(getString(R.string.co_org_company_transfer_admin_tip_fmt),
                        newAdmin.getSPersonName());
                ConfirmDialog cd = new ConfirmDialog(CoOrgCompanyInfoActivity.this, message, new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        doLeave(String.valueOf(newAdmin.getPersonId()));
                    }
                });
                cd.show();
            }
        } else if (requestCode == REQ_CODE_CHECK_PWD) {// 验证密码
            // The password is checked on a background thread, and the boolean outcome goes to
            // mOnCheckPwdListener.
            String pwd = data.getStringExtra("result");
            CheckPwd checkPwd = new CheckPwd(pwd, mOnCheckPwdListener);
            ThreadUtil.runBackground(checkPwd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_company_infomation);

        // Order matters here: initComponent attaches listeners to, and later fills, the views that
        // findComponent looks up.
        findComponent();
        initComponent();
    }

    /**
     * 将字符串解析为long值，解析失败返回0。
     *
     * @param id
     *     待解析的字符串。
     * @return 解析得到的值。
     */
    long parseLong(String id) {
        // Null or non-numeric input yields 0. For example, "42" gives 42 and "abc" gives 0, which
        // the caller treats as "use the current company".
        long val = 0;
        try {
            val = Long.valueOf(id);
        } catch (Exception e) {// 异常处理
            e.printStackTrace();
        }
        return val;
    }

    class QueryCompanyTask implements Runnable {

        @Override
        public void run() {
            try {
                // A full company object passed in the intent skips the network lookup entirely.
                OrgCompany orgCompany = (OrgCompany) getIntent().getSerializableExtra("org_company");
                if (orgCompany == null) {
                    long id = 0;// 大于0时使用指定的公司ID
                    if (getIntent().hasExtra("org_company_id")) {
                        id = parseLong(getIntent().getStringExtra("org_company_id"));
                    }
                    // An id that is missing, unparsable, 0 or negative, such as "-5", falls back
                    // to the current company.
                    if (id < 1) {// 显示当前公司
                        id = CoOrgComponent.getInstance().getCompanyId();
                    }
                    orgCompany = CompanyBiz.GetCompanyInfo(id);
                }
                // If no company was found, nothing is shown and admins are not queried.
                if (orgCompany != null) {
                    // The admin query and the UI update run independently, so the admin list may
                    // arrive after the profile is displayed.
                    QueryAdmins queryAdmins = new QueryAdmins(orgCompany);
                    ThreadUtil.runBackground(queryAdmins);// 查询管理员
                    UpdateCompanyUI updateCompanyInfo = new UpdateCompanyUI(orgCompany);
                    ThreadUtil.runOnMainThread(updateCompanyInfo);// 更新UI信息
                }
            } catch (Throwable e) {
                e.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    class QueryAdmins implements Runnable {

        private OrgCompany mCompany;

        QueryAdmins(OrgCompany mCompany) {
            this.mCompany = mCompany;
        }

        @Override
        public void run() {
            try {
                long comId = mCompany.getComId();
                // Replaces the shared list from this background thread; readers see null until it
                // is set.
                mAdminList = CompanyBiz.GetComAdminList(comId);
            } catch (Throwable e) {
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    class UpdateCompanyUI implements Runnable {

        UpdateCompanyUI(OrgCompany org) {
            mOrgCompany = org;
        }

        @Override
        public void run() {
            OrgCompany orgCompany = mOrgCompany;
            ImagesLoader imgLoader = ImagesLoader.getInstance(getApplicationContext());
            imgLoader.displayImage(orgCompany.getSLogoImg(), mIvCompanyAvatar);
            mTvCompanyName.setText(orgCompany.getSComName());// 公司名称
            mTvIndustry.setText(orgCompany.getSIndName());// 公司行业
            mTvAbbreviation.setText(orgCompany.getSComAbbName());// 简称
            // The numeric scale value is shown as its name looked up in PublicDataStore.
            String scaletext = PublicDataStore.getInstance().getScaleName(orgCompany.getLComGm());
            mTvScale.setText(scaletext);// 公司规模，用户数量
            mTvEmail.setText(orgCompany.getSEmail());// 邮箱
            mTvWeb.setText(orgCompany.getSWebUrl());// 主页
            mTvAddress.setText(orgCompany.getSAddress());// 地址
            // The "about" label is a format string filled with the company name.
            mTvAbout.setText(String.format(getString(R.string.co_org_company_about_fmt), orgCompany.getSComName()));// 关于XXX
            mTvSummary.setText(orgCompany.getSComInfo());// 公司信息
        }
    }
}
