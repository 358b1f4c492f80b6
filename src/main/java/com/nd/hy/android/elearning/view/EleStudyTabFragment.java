/*
 * Hosts a study home screen with two child tabs, an all-courses list and a personal study list,
 * switched by a radio group. The screen is gated on the library's global init state and on having
 * a project id. initByInitState reads ElearningStudy.initState and the project id, then shows one
 * of three mutually exclusive panels: loading, an error tip, or the main content. When the project
 * id is missing but a user is signed in, loadUcOrganizations fetches it, stores it in the shared
 * platform config and re-enters initByInitState, which then calls loadProjectData to fire the
 * float icon, area version and user check requests and reveal the tabs. Login and app-init events,
 * and taps on the tip, re-run this same path.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineFragment;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Child tab fragments live in the child fragment manager under the two tag constants and are only
 * added, hidden or shown, never removed, so each tab keeps its state after it is first created.
 */
public class EleStudyTabFragment extends BaseEleFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * At most one of loadingView, tipText and mainView is made visible at a time, by showLoading,
     * showTip or showContent.
     */
    private View mainView,loadingView;
    private TextView tipText;
    private static final String ALL_STUDY_FRAGMENT = "ELE_ALL_STUDY_FRAGMENT";
    private static final String MY_STUDY_FRAGMENT = "ELE_MY_STUDY_FRAGMENT";
    private RadioGroup studyRadioGroup;
    private ImageView searchView;
    private RelativeLayout headerLayout;
    private ImageView backView;
    private EleHomeFloatingView floatingView;
    /**
     * Read once from the host activity's intent; when true the back view is made visible, and
     * tapping it finishes the activity.
     */
    private boolean showBackButton;
    /**
     * Bundle key under which the checked radio button id survives state saving.
     */
    private static final String ELE_CHECKED_RADIO_BUTTON_ID = "ele_checked_radio_button_id";

    @Override
    protected int getLayoutId() {

        return R.layout.ele_fragment_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as lastUserId across activity recreation, so
        // the user check is not repeated just because the activity was recreated.
        setRetainInstance(true);
        // Order matters: the intent extra must be read before bindViews, which uses
        // showBackButton, and views must be bound before listeners are attached or the init state
        // picks a panel.
        readIntentExtras();
        bindViews();
        bindListeners();
        initByInitState();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (studyRadioGroup != null) {
            outState.putInt(ELE_CHECKED_RADIO_BUTTON_ID, studyRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling check fires onCheckedChanged, so restoring the saved id also switches to the
        // matching child tab, including the login check for the personal tab.
        if (savedInstanceState != null && studyRadioGroup != null) {
            int eleCheckedButtonId = savedInstanceState.getInt(ELE_CHECKED_RADIO_BUTTON_ID);
            studyRadioGroup.check(eleCheckedButtonId);
        }
    }

    /**
     * Id of the user last sent to the user check request; a null value, or one that differs from
     * the current login, lets checkUserChange send the check again.
     */
    private String lastUserId;
    @Override
    public void onResume() {
        super.onResume();
        // Both calls do nothing without a project id, so they are inert before project setup
        // completes; afterwards the float icon is refreshed on every resume, while the user check
        // only runs again when the signed-in user has changed.
        requestFloatIconInfo();
        checkUserChange();


    }

    private void readIntentExtras() {
        showBackButton = getActivity().getIntent().getBooleanExtra("KEY_ISSHOWBACK", false);
    }

    private void bindViews() {
        loadingView = findViewCall(R.id.rl_loader);
        tipText =  findViewCall(R.id.tv_static_tip);

        mainView = findViewCall(R.id.ll_main);
        floatingView = findViewCall(R.id.ele_float_view);
        headerLayout = findViewCall(R.id.ele_home_page_header_rl);
        backView = findViewCall(R.id.ele_home_iv_back);
        studyRadioGroup = findViewCall(R.id.ele_radiogroup_study);
        searchView = findViewCall(R.id.iv_search);
        // Only turned on here; otherwise the back view keeps its visibility from the layout.
        if (showBackButton) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        if (studyRadioGroup != null) {
            studyRadioGroup.setOnCheckedChangeListener(this);
        }
        if (searchView != null) {
            searchView.setOnClickListener(this);
        }
        if (tipText != null) {
            tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tip acts as a retry: in state 3 it switches to the loading panel
                    // and reruns library init with the application context.
                    switch (ElearningStudy.initState) {
                        case 3:
                            showLoading();
                            ElearningStudy.init(AppContextUtils.getContext());
                            break;
                        case 2:
                            // With no signed-in user there is nothing to look up, so the tap is
                            // ignored and the tip stays.
                            if (UCManager.getInstance().getCurrentUser() == null) {
                                return;
                            }
                            String projectId = ElearningDataModule.PLATFORM.getProjectId();
                            // Only retried while the project id is still empty; if it was set in
                            // the meantime the tap does nothing.
                            if (TextUtils.isEmpty(projectId)) {
                                showLoading();
                                loadUcOrganizations();
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 根据初始化状态做初始化动作
     */
    private void initByInitState() {
        // States 1, 2 and 3 are handled, and any other value leaves the panels as they are. In
        // state 2 with a project id, project data loads at once; with no id but a signed-in user,
        // the organization lookup starts; with neither, the lookup failure tip is shown.
        switch (ElearningStudy.initState) {
            case 1:
                showLoading();
                break;
            case 3:
                showTip(R.string.ele_init_fail);
                break;

            case 2:
                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                if (!TextUtils.isEmpty(projectId)) {
                    loadProjectData();
                } else {
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        showLoading();
                        loadUcOrganizations();
                    } else {
                        showTip(R.string.ele_get_ucorganizations_fail);
                    }

                }

                break;

        }
    }

    /**
     * 加载某个projectId下的数据
     */
    private void loadProjectData() {
        // Called only once a project id exists; showContent runs last and, through
        // checkTabSelection, builds the selected child tab.
        initChannelTarget();
        requestFloatIconInfo();
        loadAreaInfoVersion();
        checkUserChange();
        showContent();
    }

    /**
     * 初始化ChannelTarget
     */
    private void initChannelTarget() {
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    /**
     * UcOrganizations接口獲取projectId
     */
    private void loadUcOrganizations() {
        try {
            // An exception anywhere in this lookup or subscription is caught below and shows the
            // org lookup failure tip.
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            // A failed request is reported through showSnackBar rather than through the tip panel.
            bindLifecycle(getDataLayer().getProjectService().getUcOrganizations(orgId)).subscribe(new Action1<UcOrganizations>() {
                @Override
                public void call(UcOrganizations ucOrganizations) {
                    onOrganizationsLoaded(ucOrganizations);

                }

                public void onOrganizationsLoaded(UcOrganizations ucOrganizations) {
                    // If another path has already set the project id, nothing is stored and
                    // initByInitState simply re-runs with the existing id.
                    if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())){
                        if (ucOrganizations != null) {
                            List<UcOrganizationItem> items = ucOrganizations.getItems();
                            // An empty result stores nothing and does not re-run initByInitState,
                            // so whatever panel was showing stays.
                            if (items == null||items.isEmpty()) {

                                return;
                            }
                            // Only the first organization item is used; its project id, client
                            // secret and client id are written into the shared platform config,
                            // which the other methods here read the project id from.
                            UcOrganizationItem ucOrganizationItem=items.get(0);
                            ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                            try {
                                // Config keeps the project id as an int; a non-numeric id is only
                                // logged here, while the string form set above is still kept.
                                Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                            ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem.getClientid()));
                            // With the project id now set, this re-entry takes the loadProjectData
                            // branch when the init state is 2.
                            initByInitState();

                        }
                    }else{
                        initByInitState();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                public void onError(Throwable throwable) {
                    showSnackBar(throwable);
                }
            });
        } catch (Exception e) {
            showTip(R.string.ele_get_ucorganizations_fail);
        }
    }

    /**
     * 请求并更新浮动窗口
     */
    public void requestFloatIconInfo() {
        // Nothing is requested until a project id exists.
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId)) {
            bindLifecycle(getDataLayer().getProjectService().getFloatIconInfo(projectId)).subscribe(new Action1<EleFloatIconInfo>() {
                @Override
                public void call(EleFloatIconInfo eleFloatIconInfo) {
                    onFloatIconInfo(eleFloatIconInfo);
                }

                public void onFloatIconInfo(EleFloatIconInfo eleFloatIconInfo) {
                    try {
                        // A null response hides the floating view, and any exception while
                        // applying the icon also hides it, so a failed update leaves the view
                        // hidden.
                        if (eleFloatIconInfo != null) {
                            if (floatingView != null) {
                                floatingView.updateIcon(eleFloatIconInfo);
                            }
                        } else {
                            if (floatingView != null) {
                                floatingView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (floatingView != null) {
                            floatingView.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                // Failures are only logged; the floating view keeps its current state.
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void loadAreaInfoVersion() {
        // The result is not used here; only a failure is surfaced, as a snack bar.
        bindLifecycle(getDataLayer().getProjectService().getAreaInfoVersion()).subscribe(new Action1<AreaInfoVersionResult>() {
            @Override
            public void call(AreaInfoVersionResult areaInfoVersionResult) {
                onAreaInfoVersion(areaInfoVersionResult);
            }

            public void onAreaInfoVersion(AreaInfoVersionResult areaInfoVersionResult) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                showSnackBar(throwable);

            }
        });
    }

    private void checkUserChange() {
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            // Runs only when a user is signed in, that user differs from lastUserId and a project
            // id exists. For example, lastUserId starts as null, so the first resume with a
            // project id sends the check, and the next resume by the same user does not.
            if (lastUserId == null || !lastUserId.equals(changeUserId)) {
                if (!TextUtils.isEmpty(projectId)) {
                    // Recorded before the request completes, so a failed check is not retried for
                    // the same user.
                    lastUserId = changeUserId;
                    // The string result is ignored; only a failure is surfaced, as a snack bar.
                    bindLifecycle(getDataLayer().getProjectService().userCheck(projectId, 4)).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            onUserCheck(s);
                        }

                        public void onUserCheck(String o) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            showSnackBar(throwable);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the search icon is registered with this listener; a tap logs an analytics event and
        // opens keyword search with the current user id, the project id and 0.
        if (view.getId() == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), 0);
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onTabChecked(checkedId);
    }


    private void onTabChecked(int checkedId) {
        // Any checked id other than the all-study button is treated as the personal tab, which
        // requires a passing login check.
        if (checkedId == R.id.ele_rb_study_all) {
            switchTab(ALL_STUDY_FRAGMENT);
        } else {
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                switchTab(MY_STUDY_FRAGMENT);
            } else {
                if (studyRadioGroup != null) {
                    // Reverting the radio group fires onCheckedChanged again with the all-study
                    // id, which shows the all-study tab.
                    studyRadioGroup.check(R.id.ele_rb_study_all);
                }
            }
        }
    }

    private void switchTab(String switchTab) {
        // The outgoing tab is hidden before the other is shown, and each helper commits and
        // executes its own transaction, so the hide is applied first.
        if (switchTab.contentEquals(ALL_STUDY_FRAGMENT)) {
            hideMyStudyFragment();
            showAllStudyFragment();
        } else {
            hideAllStudyFragment();
            showMyStudyFragment();
        }
    }

    private void hideMyStudyFragment() {
        hideFragment(MY_STUDY_FRAGMENT);
    }

    private void showAllStudyFragment() {
        showFragment(ALL_STUDY_FRAGMENT);
    }

    private void hideAllStudyFragment() {
        hideFragment(ALL_STUDY_FRAGMENT);
    }

    private void showMyStudyFragment() {
        showFragment(MY_STUDY_FRAGMENT);
    }


    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Skips the transaction if the tab was never created or is already hidden.
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Executing at once keeps the fragment manager's record of hidden fragments current for
        // the showFragment call that follows.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Each tab is created lazily on its first show; a freshly added fragment is not hidden, so
        // the show step below applies only to one that was hidden before.
        if (fragment == null) {
            fragment = createFragment(tag);
            fragmentTransaction.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }
        if (fragment != null && fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        }
        // commitAllowingStateLoss lets a switch go through even after state saving, and executing
        // at once makes a new fragment findable by tag, so a quick second switch does not add a
        // duplicate.
        fragmentTransaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }


    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        // Returns null for any tag other than the two constants.
        if (tag.equals(ALL_STUDY_FRAGMENT)) {
            fragment = new EleStudyFragment();
        } else if (tag.equals(MY_STUDY_FRAGMENT)) {
            // User and project ids are read once, at creation; because the fragment is then kept
            // and only shown or hidden, later changes to them do not reach it.
            fragment = EleStudyMineFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());

        }
        return fragment;
    }

    /**
     * 显示load
     */
    private void showLoading() {
        if (mainView!=null){
            mainView.setVisibility(View.GONE);
        }
        if (tipText!=null){
            tipText.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示loadingfailreason
     *
     * @param resid
     */
    private void showTip(int resid) {
        // Besides showing the message, the tip doubles as the retry control wired in
        // bindListeners.
        if (mainView!=null){
            mainView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (tipText != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(resid);
        }

    }


    /**
     * 显示我的学習和全部学习
     */
    private void showContent() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (tipText!=null){
            tipText.setVisibility(View.GONE);
        }
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }
        // The header is only made visible once content is shown.
        refreshHeader();
        restoreTabSelection();
    }

    /**
     * 刷新Header
     */
    private void refreshHeader() {
        showHeaderLayout();
    }

    /**
     * 恢復所選tab
     */
    private void restoreTabSelection() {
        checkTabSelection();
    }

    private void showHeaderLayout() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按当前选中的按钮切换tab
     */
    private void checkTabSelection() {
        if (studyRadioGroup != null) {
            // Same rule as onTabChecked, but driven by the group's current selection, so a tab
            // picked before loading finished is built now. With nothing checked the id is -1,
            // which falls into the personal branch and its login check.
            int checkedRadioButtonId = studyRadioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.ele_rb_study_all) {
                switchTab(ALL_STUDY_FRAGMENT);
            } else {
                if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                    switchTab(MY_STUDY_FRAGMENT);
                } else {
                    if (studyRadioGroup != null) {
                        studyRadioGroup.check(R.id.ele_rb_study_all);
                    }
                }
            }
        }
    }

    /**
     * Clearing the sticky event after handling it stops it from being delivered again to this or
     * later receivers.
     */
    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initByInitState();
        Events.clearStickyEvents("aucUserLoginSuccess");
    }
    /**
     * Re-evaluates the panels against the current init state each time this event arrives.
     */
    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit(){
        initByInitState();
    }
}
