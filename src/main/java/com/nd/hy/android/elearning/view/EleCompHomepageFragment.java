/*
 * Hosts the compulsory study homepage: a header with two radio tabs and a "more" popup menu above
 * a frame in which child fragments for course discovery and "my study" are shown or hidden. On
 * creation, on the login and app-init events, and on tip taps, initByAppState reads
 * ElearningStudy.initState and shows the loader, an error tip or the content. When no project id
 * is set but a user is logged in, it looks up the user's organization, stores its project and
 * client settings, and runs the state check again. Once a project id exists, loadProjectData sends
 * the float icon, area info and user check requests and shows the checked tab. Every tab change
 * goes through switchTab, which hides one tagged child fragment and shows the other, creating it
 * if needed.
 */
package com.nd.hy.android.elearning.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.UcOrganizationItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The fragment serves as the listener for header popup item clicks, search icon clicks and radio
 * tab changes.
 */
public class EleCompHomepageFragment extends BaseEleFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    private View mainLayout;
    private RelativeLayout headerLayout;
    private RadioGroup headerRadioGroup;
    private ImageView moreImageView;
    /**
     * Made visible when the popup menu opens and hidden again by PopupDismissListener when it
     * closes.
     */
    private View maskView;
    private EleHeaderMenuPopWindows headerMenuPopWindow;

    /**
     * loaderView, staticTipView and mainLayout are switched by showLoader, showTip and
     * showContent, each of which leaves exactly one of the three visible.
     */
    private View loaderView;
    private TextView staticTipView;

    /**
     * Receives the float icon from requestFloatIconInfo, and is hidden when no icon is returned or
     * when updating it throws.
     */
    private EleHomeFloatingView floatingView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_comp_homepage;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so field state such as lastUserId
        // survives them.
        setRetainInstance(true);
        initSavedState();
        // Views must be found before listeners are attached to them, and initByAppState comes last
        // because it toggles those same views.
        bindViews();
        bindListeners();
        initByAppState();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (headerRadioGroup != null){
            // Saves the checked tab's id. When nothing is checked the id is -1, and checking -1
            // after recreation clears the group.
            outState.putInt("comp_checked_radio_button_id", headerRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState!=null) {
           int compCheckedButtonId = savedInstanceState.getInt("comp_checked_radio_button_id");
            if (headerRadioGroup != null) {
                // The listener is bound by now, so this check fires onCheckedChanged and switches
                // the child fragments to the restored tab.
                headerRadioGroup.check(compCheckedButtonId);

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Neither call sends anything while the project id is empty, and
        // checkUserValidity also waits for the logged-in user to change.
        requestFloatIconInfo();
        checkUserValidity();
    }

    private void initSavedState(){

    }

    private void bindViews() {
        loaderView = findViewCall(R.id.rl_loader);
        staticTipView = findViewCall(R.id.tv_static_tip);
        mainLayout = findViewCall(R.id.ll_main);
        floatingView = findViewCall(R.id.ele_float_view);

        headerLayout = findViewCall(R.id.mand_home_page_header_rl);
        headerRadioGroup = findViewCall(R.id.mand_home_page_header_rg);
        // Defaults to the my-study tab only for a logged-in user. The change listener is not bound
        // yet, so this check does not switch any fragments.
        if (headerRadioGroup != null && UCManagerUtil.isUserLogin()) {
            headerRadioGroup.check(R.id.mand_rb_study_mine);
        }
        moreImageView = findViewCall(R.id.mand_home_page_header_more_iv);
        headerMenuPopWindow = new EleHeaderMenuPopWindows(getActivity());
        maskView = findViewCall(R.id.ele_comp_home_page_mask_view);
        // Called here because it fills headerMenuPopWindow, which must already exist.
        initHeaderMenu();
    }

    private void bindListeners() {

        if (headerRadioGroup != null) {
            headerRadioGroup.setOnCheckedChangeListener(this);
        }

        if (moreImageView != null) {
            moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                    }
                    if (headerMenuPopWindow != null && headerLayout != null) {
                        headerMenuPopWindow.showPopupWindow(headerLayout);
                    }
                }
            });
        }
        // Kept in a field and set on the popup, so closing the menu by any route hides the mask
        // again.
        dismissListener = new PopupDismissListener();

        if (headerMenuPopWindow != null){
            headerMenuPopWindow.setOnDismissListener(dismissListener);
        }

        if (staticTipView != null) {
            staticTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tip retries. In state 2 it repeats the organization lookup, but
                    // only for a logged-in user with no project id yet. In state 3 it shows the
                    // loader and calls ElearningStudy.init again. Other states ignore the tap.
                    switch (ElearningStudy.initState) {
                        case 2:
                            if (UCManager.getInstance().getCurrentUser() != null) {
                                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                                if (TextUtils.isEmpty(projectId)) {
                                    showLoader();
                                    fetchUcOrganizations();
                                }
                            }
                            break;
                        case 3:
                            showLoader();
                            ElearningStudy.init(AppContextUtils.getContext());

                            break;
                        default:
                            break;

                    }
                }
            });
        }
    }

    private void initHeaderMenu() {
        List<EleHeaderMenuItem> items = new ArrayList<>();
        // The last argument of each item is the type code that onItemClick switches on: 4 opens
        // search, 5 the Q&A screen, 6 the download manager.
        items.add(new EleHeaderMenuItem(R.drawable.ele_general_top_icon_search_normal, getString(R.string
                .ele_search), 4));
        items.add(new EleHeaderMenuItem(R.drawable.ele_general_bottom_icon_chat_normal, getString(R.string
                .ele_study_mine_answer), 5));
        items.add(new EleHeaderMenuItem(R.drawable.elearning_top_icon_download_normal, getString(R.string
                .ele_study_mine_download), 6));
        if (headerMenuPopWindow != null) {
            headerMenuPopWindow.initCompPop(items, this, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (headerMenuPopWindow != null) {
            headerMenuPopWindow.dismiss();
        }
        // Position i is looked up in the popup's own data list, and the item's type, not its
        // position, selects the action.
        List<EleHeaderMenuItem> menuItems = headerMenuPopWindow.getDataList();
        if (menuItems != null) {
            EleHeaderMenuItem item;
            item = menuItems.get(i);
            switch (item.getType()) {
                case 4:
                    Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId(), 0);
                    break;

                case 5:
                    Intent intent = new Intent(getActivity(), EleQAActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, getActivity(),
                            BaseEleDataManager.getUserId());
                    // Besides opening the download manager, the download entry records an
                    // analytics event.
                    UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "下载");
                    break;

                default:
                    break;

            }
        }
    }

    private void initByAppState() {
        // State 1 shows the loader and state 3 the init failure tip. Any other value leaves the
        // views unchanged.
        switch (ElearningStudy.initState) {
            case 1:
                showLoader();
                break;
            case 2:
                // With a stored project id, state 2 goes straight to loading. Without one, the
                // lookup needs a logged-in user; otherwise the organization failure tip is shown.
                String projectId = ElearningDataModule.PLATFORM.getProjectId();
                if (!TextUtils.isEmpty(projectId)) {
                    loadProjectData();
                } else {
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        showLoader();
                        fetchUcOrganizations();
                    } else {
                        showTip(R.string.ele_get_ucorganizations_fail);
                    }
                }
                break;

            case 3:
                showTip(R.string.ele_init_fail);
                break;
        }
    }

    /**
     * load project data
     */
    private void loadProjectData() {
        // All steps run synchronously in this order. requestFloatIconInfo and checkUserValidity
        // need the project id, which is set by now. showContent comes last and switches both the
        // views and the tab.
        initChannel();
        requestFloatIconInfo();
        fetchAreaInfoVersion();
        checkUserValidity();
        showContent();
    }

    PopupDismissListener dismissListener;
    private class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
        }
    }



    private void initChannel() {
        // Sets the channel target id to the fixed value "cloudcourse" before any project request
        // is sent.
        ChannelTargetIdUtil.getInstance().initChannelTargetId("cloudcourse");
    }

    private void fetchUcOrganizations() {
        try {
            // Any exception here, such as no current user or no org info, is handled as a failed
            // lookup and nothing is requested.
            String orgId = (String) UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo().get("org_id");
            // The first Action1 receives the organizations result and the second receives any
            // error. Both end in either loading or handleOrganizationFailure.
            bindLifecycle(getDataLayer().getProjectService().getUcOrganizations(orgId)).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleOrganizations((UcOrganizations) o);
                }

                public void handleOrganizations(UcOrganizations result) {
                    // The lookup is only applied while no project id is set. Otherwise the saved
                    // platform is reloaded instead. A null result reloads it as well.
                    if (TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
                        if (result != null) {
                            List<UcOrganizationItem> items = result.getItems();
                            if (items != null && !items.isEmpty()) {
                                // Only the first organization is used. With two items, the second
                                // one's project and client settings are ignored.
                                UcOrganizationItem ucOrganizationItem = items.get(0);
                                ElearningDataModule.PLATFORM.setProjectId(ucOrganizationItem.getProjectId());
                                try {
                                    // Config stores the project id as an int, and a non-numeric id
                                    // is only logged. By this point PLATFORM already holds the
                                    // string form.
                                    Config.setProjectId(Integer.parseInt(ucOrganizationItem.getProjectId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ElearningDataModule.PLATFORM.setClientSecret(ucOrganizationItem.getClientSecret());
                                ElearningDataModule.PLATFORM.setClientId(Integer.parseInt(ucOrganizationItem
                                        .getClientid()));
                                // After savePlatform, initByAppState runs again. In state 2 with
                                // the project id now set, it calls loadProjectData.
                                ElearningStudy.savePlatform();
                                initByAppState();
                            } else {
                                handleOrganizationFailure();
                            }
                        } else {
                            handleOrganizationFailure();
                        }
                    } else {
                        handleOrganizationFailure();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleOrganizationError((Throwable) o);
                }

                public void handleOrganizationError(Throwable throwable) {
                    // A request error is shown to the user and then falls back like any other
                    // failure.
                    showSnackBar(throwable);
                    handleOrganizationFailure();
                }
            });
        } catch (Exception e) {
            handleOrganizationFailure();
        }
    }

    public void requestFloatIconInfo() {
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (!TextUtils.isEmpty(projectId)) {
            // Only sent once a project id exists. The first callback applies the result and the
            // second prints the error without changing the view.
            bindLifecycle(getDataLayer().getProjectService().getFloatIconInfo(projectId)).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleFloatIconInfo((EleFloatIconInfo) o);
                }

                public void handleFloatIconInfo(EleFloatIconInfo floatIconInfo) {
                    try {
                        // A null result hides the floating view, and so does any throwable from
                        // updateIcon, which is caught here instead of leaving the callback.
                        if (floatIconInfo != null) {
                            if (floatingView != null) {
                                floatingView.updateIcon(floatIconInfo);
                            }
                        } else {
                            if (floatingView != null) {
                                floatingView.setVisibility(View.GONE);
                            }
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        if (floatingView != null) {
                            floatingView.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleFloatIconError((Throwable) o);
                }

                public void handleFloatIconError(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void fetchAreaInfoVersion() {
        bindLifecycle(getDataLayer().getProjectService().getAreaInfoVersion()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleAreaInfoVersion((AreaInfoVersionResult) o);
            }

            public void handleAreaInfoVersion(AreaInfoVersionResult areaInfoVersionResult) {
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleAreaInfoError((Throwable) o);
            }

            public void handleAreaInfoError(Throwable throwable) {
                // The area info version request shows its errors through showSnackBar.
                showSnackBar(throwable);
            }
        });
    }

    /**
     * Id of the user last sent to userCheck. It is null until the first check.
     */
    private String lastUserId;

    /**
     * 当前登录用户变化时校验用户
     */
    private void checkUserValidity() {
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            // Example: the first call, with lastUserId null and user "a", sends the check and
            // stores "a". Resuming as "a" sends nothing, and logging in as "b" sends it again.
            // While the project id is empty nothing is sent and lastUserId stays as it was, so the
            // check runs once the id is set.
            if ((lastUserId == null || !lastUserId.equals(changeUserId))
                    && !TextUtils.isEmpty(projectId)) {
                // lastUserId is updated before the request returns, so a failed check is not
                // repeated for the same user.
                lastUserId = changeUserId;
                // The second argument is passed to userCheck unchanged. The result string is
                // received, and errors are shown through showSnackBar.
                bindLifecycle(getDataLayer().getProjectService().userCheck(projectId, 4)).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleUserCheck((String) o);
                    }

                    public void handleUserCheck(String result) {
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleUserCheckError((Throwable) o);
                    }

                    public void handleUserCheckError(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
            }
        }
    }

    /**
     * 展示内容
     */
    private void showContent() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
        if (staticTipView != null) {
            staticTipView.setVisibility(View.GONE);
        }
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        // Besides swapping the views, this shows the header and switches the child fragment to
        // match the currently checked tab.
        showHeader();
        selectDefaultTab();
    }

    /**
     * 显示加载控件
     */
    private void showLoader() {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if (staticTipView != null) {
            staticTipView.setVisibility(View.GONE);
        }
        if (loaderView != null) {
            loaderView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 显示提示控件
     */
    private void showTip(int tipResId) {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
        if (staticTipView != null) {
            staticTipView.setVisibility(View.VISIBLE);
            staticTipView.setText(tipResId);
        }
    }

    private void showHeader() {
        showHeaderLayout();
    }

    private void selectDefaultTab() {
        restoreCheckedTab();
    }

    private void showHeaderLayout() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void restoreCheckedTab() {
        if (headerRadioGroup != null) {
            int radioButtonId = headerRadioGroup.getCheckedRadioButtonId();
            // Applies onTabChecked's rules to whichever tab is already checked, because a check
            // made before the listener was bound switched no fragments.
            if (radioButtonId == R.id.mand_rb_seek_course) {
                switchTab("COMP_DISCOVER_COURSE_FRAGMENT");
            } else if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                switchTab("COMP_MY_STUDY_FRAGMENT");
            } else {
                if (headerRadioGroup != null) {
                    // Checking the discover tab fires onCheckedChanged, which switches to the
                    // discover fragment.
                    headerRadioGroup.check(R.id.mand_rb_seek_course);
                }
            }
        }
    }

    private void handleOrganizationFailure() {
        // After getSavePlatform, a non-empty project id sends control back through initByAppState,
        // which then loads the project. An empty one leaves the failure tip. There is no loop,
        // because initByAppState only calls this again through the lookup, which needs an empty
        // project id.
        ElearningStudy.getSavePlatform();
        if (!TextUtils.isEmpty(ElearningDataModule.PLATFORM.getProjectId())) {
            initByAppState();
        } else {
            showTip(R.string.ele_get_ucorganizations_fail);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search icon id is handled here. Clicks from other views do nothing.
        if (v.getId() == R.id.iv_search) {
            UmengAnalyticsUtils.eventHomeStudySearch(getActivity());
            Navigation.toKeywordSearch(getActivity(), BaseEleDataManager.getUserId(),
                    ElearningDataModule.PLATFORM.getProjectId(), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onTabChecked(checkedId);
    }

    private void onTabChecked(int checkedId) {
        // Discover needs no login. My study needs loginValidate to pass; otherwise discover is
        // checked instead, which calls this method again through onCheckedChanged with the
        // discover id.
        if (checkedId == R.id.mand_rb_seek_course) {
            switchTab("COMP_DISCOVER_COURSE_FRAGMENT");
        } else if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {

            switchTab("COMP_MY_STUDY_FRAGMENT");
        } else {
            if (headerRadioGroup != null) {
                headerRadioGroup.check(R.id.mand_rb_seek_course);
            }
        }

    }

    private void switchTab(String tag) {
        // Any tag other than the discover tag shows my study. The hide runs before the show, so
        // both tabs are never visible together.
        if (tag.contentEquals("COMP_DISCOVER_COURSE_FRAGMENT")) {
            hideMyStudyTab();
            showDiscoverTab();
        } else {
            hideDiscoverTab();
            showMyStudyTab();
        }
    }

    private void hideMyStudyTab() {
        hideFragment("COMP_MY_STUDY_FRAGMENT");
    }

    private void showDiscoverTab() {
        showFragment("COMP_DISCOVER_COURSE_FRAGMENT");
    }

    private void hideDiscoverTab() {
        hideFragment("COMP_DISCOVER_COURSE_FRAGMENT");
    }

    private void showMyStudyTab() {
        showFragment("COMP_MY_STUDY_FRAGMENT");
    }

    @ReceiveEvents(name = {"aucUserLoginSuccess"})
    private void onUserLoginSuccess() {
        initByAppState();
        // The sticky login event is cleared after handling, so it is not received again.
        Events.clearStickyEvents("aucUserLoginSuccess");

    }

    @ReceiveEvents(name = {"afterIndustryEduAppInit"})
    private void afterIndustryEduAppInit() {
        initByAppState();
    }

    @ReceiveEvents(name = {"ele_f_go_to_all_courses"})
    private void shiftToDiscoverCoursePage() {
        // Checking the radio button, instead of calling switchTab directly, keeps the header and
        // the shown fragment in step through onCheckedChanged.
        if (headerRadioGroup != null) {
            headerRadioGroup.check(R.id.mand_rb_seek_course);
        }
    }

    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);

        // There is nothing to hide if the fragment was never added or is already hidden. Pending
        // transactions still run in that case.
        if (fragment == null || fragment.isHidden()) {
        } else {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
        // Running pending transactions at once applies the hide before the show that follows it in
        // switchTab.
        fm.executePendingTransactions();
    }

    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();

        // Each child fragment is created when first shown and added under its tag, so later calls
        // find it by tag instead of creating a second copy.
        if (fragment == null) {
            fragment = createFragment(tag);
            transaction.add(R.id.ele_framelayout_study_tab, fragment, tag);
        }

        // A newly added fragment is not hidden and only needs the add. An existing hidden one is
        // shown again.
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }

        // commitAllowingStateLoss also commits after the state has been saved, but that change may
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        // Only the two tab tags are mapped. Any other tag returns null.
        if (tag.equals("COMP_DISCOVER_COURSE_FRAGMENT")) {
            fragment = new EleStudyFragment();
        } else if (tag.equals("COMP_MY_STUDY_FRAGMENT")) {
            fragment = MainFragment.newInstance();
        }
        return fragment;
    }
}
