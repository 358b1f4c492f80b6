/*
 * Hosts a two-page screen of approval forms: page 0 lists forms still waiting for approval and
 * page 1 lists forms already handled, each page a fragment built by the inner pager adapter.
 * Tapping a tab header or swiping moves the pager, and its page listener then marks the matching
 * header as selected and rewrites the filter label and count from the current fragment. The filter
 * header opens a day-range popup on page 0 or a state popup on page 1, and their callbacks store
 * neardays or state and ask the matching fragment to reload its list. Two broadcast receivers are
 * registered in initComponent and unregistered in onDestroy; they refresh the pending badge and
 * counts and drop forms the user may no longer see. The view references, the two fragment fields
 * and the neardays and state filters are shared across all these paths, so findViews must run
 * after setContentView and before initComponent.
 */
package com.nd.erp.esop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinFragmentActivity;
import com.nd.erp.esop.CloudEsopComponent;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.fragment.EsopFormBaseFragment;
import com.nd.erp.esop.fragment.HasApprovalFragment;
import com.nd.erp.esop.fragment.UnApprovalFragment;
import com.nd.erp.esop.pop.ApprovalFormDateSelectPop;
import com.nd.erp.esop.pop.ApprovalFormStateSelectPop;
import com.nd.erp.esop.pop.OnDateSelListener;
import com.nd.erp.esop.pop.OnStateSelListener;
import com.nd.erp.esop.widget.LoadingFormDialog;
import com.nd.sdp.imapp.fix.Hack;

public class MyApprovalActivity extends UmengBaseSkinFragmentActivity implements View.OnClickListener, EsopFormBaseFragment.OnCountGetListener, OnDateSelListener, OnStateSelListener{

    /**
     * Badge on the pending tab; a zero count hides it with INVISIBLE rather than GONE, so the tab
     * keeps its layout space.
     */
    private TextView mTvUnApprovalCount; // 待审批数量

    private RelativeLayout mRlytApproval; // 已审批

    private RelativeLayout mRlytUnApproval; // 待审批

    private ViewPager mVpApproval; // 待审批&已审批

    private TextView mTvType; // 近三天／近一周／全部待审批

    private RelativeLayout mRlytChoose; // 选择

    private LoadingFormDialog mLoadingFormDialog; // 加载对话框

    private RelativeLayout mRlytTop; // 类型

    /**
     * Count beside the filter label; a zero count hides it with GONE, unlike the pending badge.
     */
    private TextView mTvTypeCount; // 类型选择数量

    /**
     * Null until the pager creates page 1; set by both getItem and instantiateItem so it always
     * points at the live fragment.
     */
    private HasApprovalFragment hasApprovalFragment; // 已审批Fragment

    /**
     * Null until the pager creates page 0; set the same way as hasApprovalFragment.
     */
    private UnApprovalFragment unApprovalFragment; // 待审批Fragment

    private ApprovalFormDateSelectPop approvalFormDateSelectPop; // 日期选择
    // 弹出窗

    private ApprovalFormStateSelectPop approvalFormStateSelectPop; // 状态选择
    // 弹出窗

    private String MyApproval;

    private String all;

    private String nearThreeDays;

    private String nearOneWeek;

    private String nearOneMonth;

    private String hasAgree;

    private String hasDisagree;

    private String formHasCanceled;

    /**
     * Day-range filter for the pending page; 0 means all, and 3, 7 and 30 have labels in
     * initUnApprovalType. getItem also passes it as the "nearDays" argument to both fragments.
     */
    private int neardays = 0; // 天数

    /**
     * State filter for the handled page; it survives page switches, so returning to page 1
     * restores the label for the last chosen state.
     */
    private int state = 0; // 状态

    private CountChangeReceiver mCountChangeReceiver; // 流程数量变化广播接收器

    private FormNoPermissionReceiver mFormNoPermissionReceiver; // 流程无权限广播接收器

    public MyApprovalActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findViews() {
        // Each lookup needs the layout already inflated by setContentView; a view missing from the
        // layout leaves its field null.
        mTvUnApprovalCount = (TextView) findViewById(R.id.tv_unApprovalCount);
        mTvTypeCount = (TextView) findViewById(R.id.tv_typeCount);
        mRlytApproval = (RelativeLayout) findViewById(R.id.rlyt_Approval);
        mRlytUnApproval = (RelativeLayout) findViewById(R.id.rlyt_UnApproval);
        mVpApproval = (ViewPager) findViewById(R.id.vp_approval);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mRlytChoose = (RelativeLayout) findViewById(R.id.rlyt_choose);
        // The loading indicator is a view inside the layout, shown and hidden through its
        // visibility rather than as a separate window.
        mLoadingFormDialog = (LoadingFormDialog) findViewById(R.id.loading_form_data);
        mRlytTop = (RelativeLayout) findViewById(R.id.rlyt_top);
    }

    /***
     * 初始化类型和数量
     * 
     * @param state
     *            状态
     */
    private void initApprovalType(int state) {
        // 类型
        switch (state) {
            // Only states 0, 2 and 3 have labels; any other value leaves in place whatever label
            // was shown before.
            case 0:
                mTvType.setText(all);
                break;
            case 2:
                mTvType.setText(hasAgree);
                break;
            case 3:
                mTvType.setText(hasDisagree);
                break;
            default:
                break;
        }

        // 类型数量
        int count = hasApprovalFragment.getCount();
        // Reads the count from hasApprovalFragment, so this must run only once page 1 exists; both
        // callers reach it while page 1 is showing. Example: a count of 5 shows "5", and 0 clears
        // the text and hides it.
        if (count != 0) {
            mTvTypeCount.setText(count + "");
            mTvTypeCount.setVisibility(View.VISIBLE);
        } else {
            mTvTypeCount.setText("");
            mTvTypeCount.setVisibility(View.GONE);
        }
    }

    /***
     * 初始化组件
     */
    private void initComponent() {
        // 初始化国际化资源
        Resources res = getResources();
        // The strings are cached here because the label switches and the no-permission toast use
        // them later.
        MyApproval = res.getString(R.string.CloudEsop_My_Approval);
        all = res.getString(R.string.CloudEsop_All);
        nearThreeDays = res.getString(R.string.CloudEsop_Near_ThreeDays);
        nearOneWeek = res.getString(R.string.CloudEsop_Near_OneWeek);
        nearOneMonth = res.getString(R.string.CloudEsop_Near_OneMonth);
        hasAgree = res.getString(R.string.CloudEsop_HasAgree);
        hasDisagree = res.getString(R.string.CloudEsop_HasDisagree);
        formHasCanceled = res.getString(R.string.CloudEsop_FormHasCanceled);

        // 标题
        String titleLabName = CloudEsopComponent.getInstance().getProperty(
                "myApproval", MyApproval);
        // The title comes from the component property "myApproval", with the localized My Approval
        // string passed as the second argument.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleLabName);

        // 待审批数量
        int unApprovalCount = getIntent().getIntExtra("count", 0);
        // The starting badge value comes from the launching intent's "count" extra; a missing
        // extra reads as 0 and hides the badge.
        if (unApprovalCount == 0) {
            mTvUnApprovalCount.setVisibility(View.INVISIBLE);
        } else {
            mTvUnApprovalCount.setText(unApprovalCount + "");
            mTvUnApprovalCount.setVisibility(View.VISIBLE);
        }

        // 待审批
        mRlytUnApproval.setSelected(true);

        // 初始化广播接收器
        initReceiver();

        // 初始化ViewPager
        initViewPager();

        // 日期选择弹出窗
        approvalFormDateSelectPop = new ApprovalFormDateSelectPop(this, this);

        // 状态选择弹出窗
        approvalFormStateSelectPop = new ApprovalFormStateSelectPop(this, this);

        // 关闭监听
        approvalFormStateSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Clears the filter header's selected look, which onClick set when the popup
                // opened, however the popup is closed.
                mRlytTop.setSelected(false);
            }
        });
        approvalFormDateSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                mRlytTop.setSelected(false);
            }
        });

        // 返回 搜索 右侧 事件
        findViewById(R.id.llyt_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.rlyt_choose).setOnClickListener(this);

        // 待审批 已审批
        mRlytApproval.setOnClickListener(this);
        mRlytUnApproval.setOnClickListener(this);
    }

    /***
     * 初始化广播接收器
     */
    private void initReceiver() {
        // 流程数量变化广播接收器
        mCountChangeReceiver = new CountChangeReceiver();
        // The action strings here must match the ones each receiver checks in onReceive; onDestroy
        // unregisters both.
        registerReceiver(mCountChangeReceiver, new IntentFilter("com.nd.erp.cloudesop.countChangeAction"));

        // 流程不可用广播接收器
        mFormNoPermissionReceiver = new FormNoPermissionReceiver();
        registerReceiver(mFormNoPermissionReceiver, new IntentFilter("com.nd.erp.cloudesop.formNoPermissionAction"));
    }

    /***
     * 初始化类型和数量
     * 
     * @param neardays
     *            天数
     */
    private void initUnApprovalType(int neardays) {
        // 类型
        switch (neardays) {
            // Maps day ranges to labels: 3, 7, 30, or 0 for all. Any other value leaves the label
            // unchanged.
            case 3:
                mTvType.setText(nearThreeDays);
                break;
            case 7:
                mTvType.setText(nearOneWeek);
                break;
            case 30:
                mTvType.setText(nearOneMonth);
                break;
            case 0:
                mTvType.setText(all);
            default:
                break;
        }

        // 类型数量
        int count = unApprovalFragment.getCount();
        // Same visibility rule as initApprovalType, but it reads the count from
        // unApprovalFragment.
        if (count != 0) {
            mTvTypeCount.setText(count + "");
            mTvTypeCount.setVisibility(View.VISIBLE);
        } else {
            mTvTypeCount.setText("");
            mTvTypeCount.setVisibility(View.GONE);
        }
    }

    /***
     * 初始化ViewPager
     */
    private void initViewPager() {
        mVpApproval.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the tab headers' selected state in step with the page. CountChangeReceiver
                // later reads mRlytUnApproval.isSelected() to tell which page is showing.
                switch (index) {
                    case 0:
                        mRlytUnApproval.setSelected(true);
                        mRlytApproval.setSelected(false);
                        initUnApprovalType(neardays);
                        break;
                    case 1:
                        mRlytUnApproval.setSelected(false);
                        mRlytApproval.setSelected(true);
                        initApprovalType(state);
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });
        mVpApproval.setAdapter(new ApprovalFragmentAdapter(
                getSupportFragmentManager()));
        mVpApproval.setCurrentItem(0);
    }

    public boolean isLoadingDialogVisible() {
        return mLoadingFormDialog.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tabs only move the pager; the header and label updates then happen in
        // onPageSelected.
        if (id == R.id.rlyt_UnApproval) { // 待审批
            mVpApproval.setCurrentItem(0);
        } else if (id == R.id.rlyt_Approval) { // 已审批
            mVpApproval.setCurrentItem(1);
        } else if (id == R.id.llyt_back) { // 返回
            finish();
        } else if (id == R.id.iv_search) { // 搜索
            IntentHelp.toSearchActivity(MyApprovalActivity.this, 2);
        } else if (id == R.id.rlyt_choose) { // 类型
            // Marked selected before a popup shows, and each popup's dismiss listener clears it.
            // Page 0 gets the day-range popup and page 1 the state popup, both anchored under
            // mRlytChoose.
            mRlytTop.setSelected(true);
            if (mVpApproval.getCurrentItem() == 0) {
                approvalFormDateSelectPop.showAsDropDown(mRlytChoose);
            } else if (mVpApproval.getCurrentItem() == 1) {
                approvalFormStateSelectPop.showAsDropDown(mRlytChoose);
            }
        }
    }

    @Override
    public void onCountGet(boolean state, int count) {
        // The flag names the reporting list: false for pending, true for handled. A count from the
        // page not on screen is dropped and read again through getCount when that page is
        // selected. Example: the handled list reports 4 while page 0 shows, so nothing changes.
        if (!state) { // 待审批
            if (mVpApproval.getCurrentItem() == 0) {
                if (count != 0) {
                    mTvTypeCount.setText(count + "");
                    mTvTypeCount.setVisibility(View.VISIBLE);
                } else {
                    mTvTypeCount.setText("");
                    mTvTypeCount.setVisibility(View.GONE);
                }
            }
        } else { // 已审批
            if (mVpApproval.getCurrentItem() == 1) {
                if (count != 0) {
                    mTvTypeCount.setText(count + "");
                    mTvTypeCount.setVisibility(View.VISIBLE);
                } else {
                    mTvTypeCount.setText("");
                    mTvTypeCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: inflate the layout, look up the views, then run initComponent, which
        // uses those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esop_approval);
        findViews();
        initComponent();
    }

    @Override
    protected void onDestroy() {
        // 取消广播接收器
        unregisterReceiver(mCountChangeReceiver);
        unregisterReceiver(mFormNoPermissionReceiver);
        super.onDestroy();
    }

    @Override
    public void onNearDaysSel(int neardays) {
        // Reloads only when the range actually changes. Example: choosing 7 while 7 is stored does
        // nothing. The value is stored even when the fragment is null, so getItem still passes it
        // on later.
        boolean regetFlag = (this.neardays != neardays);
        this.neardays = neardays;
        if (regetFlag && unApprovalFragment != null) {
            unApprovalFragment.regetFormList("", neardays, 0);
        }
    }

    @Override
    public void onStateSelected(int state) {
        // Unlike the day range, every pick reloads the handled list, even if the same state is
        // chosen again; the day-range argument sent is 0.
        this.state = state;
        if (hasApprovalFragment != null) {
            hasApprovalFragment.regetFormList("", 0, state);
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLoadingDialogVisibleState(int visible) {
        mLoadingFormDialog.setVisibility(visible);
    }

    /***
     * ViewPager适配器
     * 
     * 
     */
    private class ApprovalFragmentAdapter extends FragmentPagerAdapter {

        public ApprovalFragmentAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // Two pages: index 0 is the pending list and index 1 is the handled list, which
            // matches the indexes used in onPageSelected and onClick.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, stores it in the matching field, passes the current
            // neardays as "nearDays" and registers this activity as its count listener; any other
            // index builds a pending fragment.
            Fragment fragment = null;
            Bundle b = null;
            switch (position) {
                case 0: // 待审批
                    unApprovalFragment = new UnApprovalFragment();
                    b = new Bundle();
                    b.putInt("nearDays", neardays);
                    unApprovalFragment.setArguments(b);
                    fragment = unApprovalFragment;
                    unApprovalFragment.setOnCountGetListener(MyApprovalActivity.this);
                    break;
                case 1: // 已审批
                    hasApprovalFragment = new HasApprovalFragment();
                    b = new Bundle();
                    b.putInt("nearDays", neardays);
                    hasApprovalFragment.setArguments(b);
                    fragment = hasApprovalFragment;
                    hasApprovalFragment.setOnCountGetListener(MyApprovalActivity.this);
                    break;
                default:
                    unApprovalFragment = new UnApprovalFragment();
                    b = new Bundle();
                    b.putInt("nearDays", neardays);
                    unApprovalFragment.setArguments(b);
                    fragment = unApprovalFragment;
                    unApprovalFragment.setOnCountGetListener(MyApprovalActivity.this);
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the fragment manager skip getItem, so the fields are set here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Anything that is not a HasApprovalFragment is cast to UnApprovalFragment, which
            // relies on getItem producing only these two types.
            if (fragment instanceof HasApprovalFragment) {
                hasApprovalFragment = (HasApprovalFragment) fragment;
            } else {
                unApprovalFragment = (UnApprovalFragment) fragment;
            }
            return fragment;
        }
    }

    /***
     * 流程数量变化广播接收器
     * 
     * 
     */
    private class CountChangeReceiver extends BroadcastReceiver {

        private CountChangeReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras below are read as Serializable, String and boolean values; a missing
            // string extra is null, and a missing flag is false.
            if (intent.getAction().equals("com.nd.erp.cloudesop.countChangeAction")) {
                // 流程消息数
                FormCount formCount = (FormCount) intent.getSerializableExtra("formCount");

                // 流程所属个人用户id 组织用户id
                String ucUid = intent.getStringExtra("ucUid");
                String ucOid = intent.getStringExtra("ucOid");

                // 是否快速审批成功
                boolean isQuickApproval = intent.getBooleanExtra("isQuickApproval", false);

                // 流程实例id
                String formInstanceCode = intent.getStringExtra("formInstanceCode");

                // Removal after a quick approval happens before the user check below, so it
                // applies even when ucUid and ucOid don't match the current user or are absent.
                if (isQuickApproval && unApprovalFragment != null) {
                    // 快速审批
                    unApprovalFragment.removeFormItemFromAllFormList(formInstanceCode);
                }

                // 流程消息数不为空
                // 流程所属个人用户id 组织用户id不为空
                // 流程所属个人用户id 组织用户id与当前保持一致
                if ((formCount != null) && (ucUid != null) && (ucOid != null)
                        && (ucUid.equals(CloudPersonInfoBz.getUcUid()))
                        && (ucOid.equals(CloudPersonInfoBz.getUcOid()))) {
                    // 设置待审批数量
                    int unApprovalUndoneCount = formCount.getFormApprovalUnDoneCount();
                    // The badge uses the pending undone count from the broadcast; zero hides it
                    // with INVISIBLE, as in initComponent.
                    if (unApprovalUndoneCount != 0) {
                        mTvUnApprovalCount.setText(unApprovalUndoneCount + "");
                        mTvUnApprovalCount.setVisibility(View.VISIBLE);
                    } else {
                        mTvUnApprovalCount.setVisibility(View.INVISIBLE);
                    }

                    // 初始化类型和数量
                    int type = intent.getIntExtra("type", -1);
                    // Type 2 refreshes the handled label only while page 1 shows, and type 1
                    // refreshes the pending label only while page 0 shows. Any other type,
                    // including -1 when the extra is missing, changes only the badge.
                    if ((type == 2) && !mRlytUnApproval.isSelected()) {
                        initApprovalType(state);
                    } else if ((type == 1)
                            && mRlytUnApproval.isSelected()) {
                        initUnApprovalType(neardays);
                    }
                }
            }
        }
    }

    /***
     * 流程不可用广播接收器
     * 
     * 
     */
    private class FormNoPermissionReceiver extends BroadcastReceiver {

        private FormNoPermissionReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast is shown first, and then the form is removed from the cache and from both
            // lists.
            if (intent.getAction().equals(
                    "com.nd.erp.cloudesop.formNoPermissionAction")) {
                // 提示
                ToastHelper.displayToastShort(MyApprovalActivity.this, formHasCanceled);

                // 获取流程id
                String formInstanceId = intent.getStringExtra("formInstanceId");

                // 删除本地缓存流程
                CloudFormDBManager.delFormItem(MyApprovalActivity.this,
                        CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), formInstanceId,
                        2, true);
                // The cached form is deleted twice for the current org and user with the same type
                // 2, once with each value of the final flag.
                CloudFormDBManager.delFormItem(MyApprovalActivity.this,
                        CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), formInstanceId,
                        2, false);

                // 删除已审批和待审批list item
                if (hasApprovalFragment != null) {
                    // The form is removed from both lists because it may appear in either; each
                    // removal is skipped if that page was never created.
                    hasApprovalFragment.removeFormItem(formInstanceId);
                }
                if (unApprovalFragment != null) {
                    unApprovalFragment.removeFormItem(formInstanceId);
                }
            }
        }
    }

}
