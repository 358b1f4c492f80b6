/*
 * Shows one training's detail screen: a header with the title and a menu button, the logo, paged
 * tabs for intro, courses and an optional exam list, and either an enroll button or a
 * start/continue-learning bar. TrainInfo arrives by two routes. A loader built by
 * CourseLoaderFactory calls onDataUpdate, which hands the data to showTrainInfo; that stores
 * trainInfo, adds or removes the exam tab and applies the enroll status. A separate service fetch
 * in loadTrainInfo only decides between the empty, offline and normal states. onResume reruns the
 * loader, the login report and the fetch when the account changes. Most click handlers need
 * trainInfo, which is set only once the loader has delivered data.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.app.AppInfoUtil;
import com.nd.hy.android.elearning.res.ColorRes;
import com.nd.hy.android.elearning.res.DrawableRes;
import com.nd.hy.android.elearning.res.IdRes;
import com.nd.hy.android.elearning.res.LayoutRes;
import com.nd.hy.android.elearning.res.StringRes2;
import com.nd.hy.android.elearning.res.StyleRes;
import com.nd.hy.android.elearning.util.LoginGuard;
import com.nd.hy.android.elearning.util.LogoLoader;
import com.nd.hy.android.elearning.util.TrainLogoHelper;
import com.nd.hy.android.elearning.util.ToastHelper2;
import com.nd.hy.android.elearning.data.session.AccountManager;
import com.nd.hy.android.elearning.data.session.UserSession;
import com.nd.hy.android.elearning.data.loader.CourseLoaderFactory;
import com.nd.hy.android.elearning.data.loader.LoginLogQueries;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.MenuItem;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.UserLoginLog;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.imShare.EleImContent;
import com.nd.hy.android.elearning.support.util.TextEllipsizer;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.CourseLauncher;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.JobIntroPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.widget.popup.MoreMenuPopup;
import com.nd.hy.android.elearning.widget.popup.ShareMenuPopup;
import com.nd.hy.android.elearning.widget.dialog.LoadingDialog;
import com.nd.hy.android.hermes.frame.loader.criteria.LoginLogCondition;
import com.nd.hy.android.hermes.frame.loader.DataUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelSaver;
import com.nd.hy.android.hermes.frame.base.AppResources;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own click handler for the enroll button, the learning bar and the header menu
 * button, and as the item listener for the first popup. It also listens to the pager, but those
 * page callbacks are empty.
 */
public class EleTrainMainFragment extends BaseEleFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, DataUpdateListener<TrainInfo> {

    /**
     * Used as the log tag when the IM share message is printed.
     */
    public static final String TAG = EleTrainMainFragment.class.getSimpleName();
    /**
     * Generated once when the class loads and shared by initLoader and restartLoader, so a restart
     * replaces the same loader instead of adding a second one.
     */
    private static final int LOADER_ID = generateLoaderId();
    /**
     * Null until the first onResume. It is compared with AccountManager's user id to decide
     * whether to reload, and it is passed to the loader factory.
     */
    private String currentUserId;

    /**
     * Handles the second popup. It dismisses the popup first, then maps the item type: 2 forwards
     * an IM link message and 3 downloads the logo and shares it to weibo; other types are ignored.
     */
    class MoreMenuListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            moreMenu.dismiss();
            // The position indexes the popup's own item list, so that list must be in the same
            // order as the rows shown.
            MenuItem item = (MenuItem) moreMenu.getItems().get(position);
            switch (item.getType()) {
                case 2:
                    sendImMessage(getActivity(), "");
                    break;
                case 3:
                    downloadAndShare(trainInfo.getLogoUrl());
                    break;
            }
        }
    }

    /**
     * Shared by both popups: the mask view is made visible just before each popup shows and hidden
     * here when the popup closes.
     */
    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            maskView.setVisibility(View.GONE);
        }
    }

    private SimpleHeader header;
    private SimpleDraweeView logoView;
    private JobIntroPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LogoLoader logoLoader;
    private EleTrainIntroSubFragment introFragment;
    private EleTrainIntroCourseFragment courseFragment;
    private EleExamInfoListFragment examFragment;
    private LoadingView loadingView;
    private EmptyView emptyView;
    private Button enrollButton;
    private TextView currentJobText;
    private TextView startText;
    private RelativeLayout currentJobContainer;
    private TrainInfo trainInfo;
    /**
     * Set to true only when loadTrainInfo sees trainStatus 0, and nothing in this class resets it.
     * While it is true, onDataUpdate skips loader updates so the offline hint stays in place.
     */
    private boolean hasOfflineBanner = false;
    private ShareMenuPopup shareMenu;
    private MoreMenuPopup moreMenu;
    /**
     * List order is tab order: intro, then courses, with the exam list appended as a third page
     * only while the training has exams.
     */
    private ArrayList<BaseStudyTabFragment> fragments = new ArrayList<>();
    private DismissListener dismissListener = new DismissListener();
    /**
     * Half the width of the header's right-hand drawable; the share popup is positioned with it.
     */
    private int popupOffset = 0;
    private View maskView;
    private LoadingDialog loadingDialog;

    @Restore("train_id")
    private String mTrainId;
    
    @Restore("train_name")
    private String mTrainName;
    
    /**
     * A single bundle is given as arguments to every child page, so each one receives the same
     * train_id and train_name.
     */
    Bundle trainArgs;
    /**
     * Created in initViews but not added to the menu there; updateMenu inserts or removes it. Its
     * type 0 makes onItemClick open the course apply list.
     */
    MenuItem chooseManagerItem;
    /**
     * False while a loadTrainInfo request is in flight. updateMenu adds the choose-manager item
     * only when this is true.
     */
    private boolean infoLoaded = false;

    @Override
    protected int getLayoutId() {
        return LayoutRes.ele_fragment_train_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. initViews reads mTrainName and initPager reads trainArgs, both set by
        // initArgs, and the loader is started last because its callback writes to views.
        initArgs();
        initViews();
        initTrainLoader();
    }
    
    private void initArgs() {
        // Either extra may be absent, leaving null. A null name is replaced by a default title in
        // initViews; a null id makes loadTrainInfo skip its request.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mTrainName = getActivity().getIntent().getStringExtra("train_name");
        
        trainArgs = new Bundle();
        trainArgs.putString("train_id", mTrainId);
        trainArgs.putString("train_name", mTrainName);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = AccountManager.getInstance().getUserId();
        // True on the first resume, when the field is still null, and after an account switch.
        // Resuming with the same user does nothing, so returning from another screen does not
        // refetch.
        if (currentUserId == null || !TextUtils.equals(currentUserId, changeUserId)) {
            currentUserId = changeUserId;
            // restartLoader is used rather than initLoader so the factory receives the new
            // currentUserId.
            restartTrainLoader();
            recordLogin(mTrainId);
            loadTrainInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDataUpdate(TrainInfo train) {
        try {
            // Null updates are ignored, and once the offline state is shown later updates are
            // dropped. Any exception while updating views is only printed.
            if (null != train && !hasOfflineBanner) {
                showTrainInfo(train);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        maskView = getView().findViewById(IdRes.view_transe);
        logoView = (SimpleDraweeView) getView().findViewById(IdRes.ele_job_intro_logo);
        logoLoader = new LogoLoader(getActivity());
        logoLoader.bind(logoView);
        loadingView = (LoadingView) getView().findViewById(IdRes.ele_fg_train_intro_loading);
        loadingView.setOnClickListener(this);
        enrollButton = (Button) getView().findViewById(IdRes.ele_fg_train_intro_enroll);
        enrollButton.setOnClickListener(this);
        emptyView = (EmptyView) getView().findViewById(IdRes.ele_fg_train_intro_empty);
        header = (SimpleHeader) (SimpleHeader) getView().findViewById(IdRes.ele_simple_header);
        // The default title replaces mTrainName itself, so the share links built later use it as
        // well.
        if (TextUtils.isEmpty(mTrainName)) {
            mTrainName = getResources().getString(StringRes2.ele_train_auth);
        }
        header.setCenterText(mTrainName);
        header.getCenterView()
              .setTextColor(getActivity().getResources()
                                   .getColor(ColorRes.ele_include_toolbar_title_color));
        header.setBackgroundResource(DrawableRes.ele_include_toolbar_bg);
        // Plain pixel values, not density-scaled.
        header.setPadding(20, 0, 20, 0);
        header.bindLeftView(DrawableRes.ele_header_btn_back_selector, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        // The right button routes clicks to this fragment's onClick, which recognises it by
        // IdRes.tv_header_right and opens the share popup.
        header.bindRightView(DrawableRes.ele_header_btn_menu_selector, null, this);

        tabLayout = (TabLayout) getView().findViewById(IdRes.ele_fg_job_intro_indicator);
        viewPager = (ViewPager) getView().findViewById(IdRes.ele_fg_job_intro_container);
        currentJobContainer = (RelativeLayout) getView().findViewById(IdRes.rl_current_job_container);
        currentJobText = (TextView) getView().findViewById(IdRes.tv_job_list_current_job);
        startText = (TextView) getView().findViewById(IdRes.tv_job_list_start);
        currentJobContainer.setVisibility(View.GONE);

        initPager();
        // Must run after the header's right view is bound, because initShareMenu measures that
        // view's drawable.
        initShareMenu();
        chooseManagerItem = new MenuItem(DrawableRes.ele_header_menu_coursepick,
                getString(StringRes2.ele_train_intro_choose_manager),
                0);
    }

    private void initShareMenu() {
        shareMenu = new ShareMenuPopup(getActivity());
        shareMenu.setOnDismissListener(dismissListener);
        List<MenuItem> items = new ArrayList<>();
        // Type 1 is the share entry; onItemClick answers it by opening the second popup.
        items.add(new MenuItem(DrawableRes.ele_header_menu_share,
                getActivity().getString(StringRes2.ele_share), 1));

        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right drawable. For a 48 px wide icon the offset is 24.
        Drawable[] drawables = header.getRightView().getCompoundDrawables();
        if (drawables[2] != null) {
            popupOffset = drawables[2].getBounds().width() / 2;
        }
        shareMenu.setItems(items, this, popupOffset);
    }

    private void initPager() {
        introFragment = new EleTrainIntroSubFragment();
        introFragment.setArguments(trainArgs);
        courseFragment = new EleTrainIntroCourseFragment();
        courseFragment.setArguments(trainArgs);

        // Intro is added before courses, so intro is the first tab.
        fragments.add(introFragment);
        fragments.add(courseFragment);

        pagerAdapter = new JobIntroPagerAdapter(getActivity(), getChildFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // Keeps every page alive: with 2 pages the limit is 2, so swiping never destroys a
        // sibling. refreshPager updates the limit when the exam page is added or removed.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Makes a tab tap move the pager to that tab's position; the unselect and reselect
        // callbacks do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTrainLoader() {
        // If a loader with this id already exists, initLoader keeps it instead of building a new
        // one. The restart in onResume is what picks up a changed user id.
        getLoaderManager().initLoader(LOADER_ID, null,
                CourseLoaderFactory.trainInfoLoader(currentUserId, mTrainId, this));
    }

    private void restartTrainLoader() {
        getLoaderManager().restartLoader(LOADER_ID, null,
                CourseLoaderFactory.trainInfoLoader(currentUserId, mTrainId, this));
    }
    
    private void loadTrainInfo() {
        // With no train id, no request is made and the loading and empty views are left as they
        // are.
        if (!TextUtils.isEmpty(mTrainId)) {
            // Cleared so that updateMenu, if called while the request is pending, removes the
            // choose-manager item rather than adding it.
            infoLoaded = false;
            bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                    .subscribe(new Action1<TrainInfo>() {
                                   @Override
                                   public void call(TrainInfo job) {
                                       infoLoaded = true;
                                       // A null response or one without an item id counts as "not
                                       // found": the enroll button is hidden and the empty view is
                                       // shown with its hint.
                                       if (job == null || job.getItemId() == null) {
                                           enrollButton.setVisibility(View.GONE);
                                           emptyView.setTvHintText(StringRes2.ele_train_intro_empty);
                                           emptyView.setVisibility(View.VISIBLE);
                                           loadingView.setVisibility(View.GONE);
                                       } else {
                                           // status 0: the train is offline
                                           if (job.getTrainStatus() == 0) {
                                               // The loading view is reused to show the offline
                                               // hint. The choose-manager item is taken out of the
                                               // menu, and the flag stops later loader updates from
                                               // overwriting this state.
                                               loadingView.setVisibility(View.VISIBLE);
                                               loadingView.setTvHint(
                                                       StringRes2.ele_train_offline);
                                               loadingView.showHint();
                                               updateMenu(false);
                                               hasOfflineBanner = true;
                                           } else {
                                               loadingView.setVisibility(View.GONE);
                                           }
                                       }
                                   }
                               },
                               new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // Set on failure as well, so the menu is not held in its
                                       // loading state after an error.
                                       infoLoaded = true;
                                       handleError(throwable);
                                       loadingView.setVisibility(View.GONE);
                                   }
                               });
        }        
    }

    private void showTrainInfo(TrainInfo train) {
        try {
            this.trainInfo = train;
            if (!StringUtils.isEmpty(train.getLogoUrl())) {
                // The URL is kept in the view's tag, so repeated loader updates with the same logo
                // URL do not set the image again.
                if (logoView.getTag() == null || !logoView.getTag()
                        .toString()
                        .equals(train.getLogoUrl())) {
                    logoView.setImageURI(Uri.parse(train.getLogoUrl()));
                    logoView.setTag(train.getLogoUrl());
                }
            }
            // A null or zero exam count removes the exam page, and any other count adds it. Both
            // helpers check membership first, so calling them on every update is harmless.
            if (null == train.getExamCount() || train.getExamCount() == 0) {
                removeExamTab();
            } else {
                addExamTab();

            }
            header.setCenterText(train.getTitle());
            // The bottom area (enroll button or learning bar) is chosen entirely from the enroll
            // status.
            applyEnrollStatus(trainInfo.getEnrollStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bottom views are hidden first, so a status outside -1 to 4 shows neither. Statuses -1
     * to 2 show the button with a status-specific label, 3 shows the learning bar and 4 shows the
     * optional-course bar.
     */
    private void applyEnrollStatus(int status) {
        enrollButton.setVisibility(View.GONE);
        currentJobContainer.setVisibility(View.GONE);
        switch (status) {
        case -1:
            showEnrollButton(StringRes2.ele_train_sign_up_this_train, -1);
            break;
        case 0:
            showEnrollButton(StringRes2.ele_train_sign_up_check_pending, 0);
            break;
        case 1:
            showEnrollButton(StringRes2.ele_train_sign_up_deny, 1);
            break;
        case 2:
            showEnrollButton(StringRes2.ele_train_sign_up_pass, 2);
            break;
        case 3:
            showLearningState();
            break;
        case 4:
            showOptionalState();
            break;
        }
    }
    
    /**
     * The item is inserted at index 0 only when the info fetch has finished and the caller asks
     * for it. On every other path it is added and then removed again through ShareMenuPopup.
     */
    private void updateMenu(boolean addChooseManager) {
        if (infoLoaded && addChooseManager) {
            shareMenu.addItem(0, chooseManagerItem);
        } else {
            shareMenu.addItem(0, chooseManagerItem);
            shareMenu.removeItem(chooseManagerItem);
        }
    }

    /**
     * The choose-manager item is offered only for status 2 with choice allowed. For example,
     * status 2 with isAllowChoice true calls updateMenu(true), while status 0 or a training that
     * disallows choice calls updateMenu(false).
     */
    private void showEnrollButton(int buttonTextId, int status) {
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(buttonTextId);
        if (!trainInfo.isAllowChoice() || status == -1
                || status == 0 || status == 1) {
            updateMenu(false);
        } else {
            updateMenu(true);
        }
    }

    /**
     * Status 3 (learning). Choice being allowed alone decides whether the choose-manager menu item
     * is offered.
     */
    private void showLearningState() {
        try {
            if (trainInfo.isAllowChoice()) {
                updateMenu(true);
            } else {
                updateMenu(false);
            }
            currentJobContainer.setVisibility(View.VISIBLE);
            // "Continue" is shown only when the last learned course exists and is one of the
            // user's chosen courses in the list. Otherwise the last-course line is hidden and the
            // button reads "start".
            if (trainInfo.getLastLearnCourse() == null || trainInfo.getLastLearnCourse().getItemId() == null
                    || !hasLearnedCourse(trainInfo.getLastLearnCourse().getItemId())
            ) {
                currentJobText.setVisibility(View.GONE);
                startText.setText(StringRes2.ele_str_job_start_btn);
            } else {
                currentJobText.setVisibility(View.VISIBLE);
                // The prefix and the course title are joined, and that text is passed to
                // TextEllipsizer with a limit of 26 and a "..." suffix.
                currentJobText.setText(TextEllipsizer.ellipsize(
                        getString(StringRes2.ele_train_course_last_learn) +
                        trainInfo.getLastLearnCourse().getTitle(), 26, "..."));
                startText.setText(StringRes2.ele_str_job_continue_btn);
            }
            // A tap on the bar goes to onClick's current-job branch, which picks the course to
            // launch by the same rule used here.
            currentJobContainer.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true when some course has the given id and a userChooseStatus of 1. For example,
     * with lastItemId 42, a course with id 42 and status 1 gives true; the same course with status
     * 0 gives false. A null or empty course list gives false.
     */
    private boolean hasLearnedCourse(int lastItemId) {
        if (trainInfo.getCourses() == null || trainInfo.getCourses().isEmpty()) {
            return false;
        }
        
        for (CoursesItem cItem : trainInfo.getCourses()) {
            // Integer.valueOf converts the course's id, and the == then compares the unboxed int
            // with lastItemId.
            if (lastItemId == Integer.valueOf(cItem.getItemId()) 
                    && cItem.getUserChooseStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void showOptionalState() {
        // Status 4 (optional courses). The bar is shown only when choice is allowed and a pass
        // condition exists; otherwise it stays hidden from applyEnrollStatus.
        if (trainInfo.isAllowChoice() && trainInfo.getPassCondition() != null) {
            updateMenu(false);
            currentJobContainer.setVisibility(View.VISIBLE);
            currentJobText.setVisibility(View.VISIBLE);
            // The required optional hours from the pass condition are inserted into the localized
            // template as a string.
            currentJobText.setText(String.format(getString(StringRes2.ele_train_intro_optional_course_require), 
                    String.valueOf(trainInfo.getPassCondition().getOptionalHour()))
            );
            startText.setText(StringRes2.ele_train_intro_choose_first);
            currentJobContainer.setOnClickListener(this);
        }
        
    }

    /**
     * The training's item id is passed as a string target id, together with the course converted
     * to the platform model and the whole trainInfo. Any failure is only printed.
     */
    private void launchCourse(int targetId, CoursesItem cItem) {
        try {
            CourseLauncher.startCourseStudy(getActivity(),
                    ElearningDataModule.PLATFORM.getProjectId(),
                    String.valueOf(targetId),
                    cItem.convertPlatformCourse(),
                    0, 
                    trainInfo
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the course apply list with the full trainInfo and jump_from set to 1. Both the
     * choose-manager menu item and the status 4 bar lead here.
     */
    private void openApplyList() {
        Intent intent = new Intent(getActivity(), EleTrain2CourseApplyListActivity.class);
        intent.putExtra("train_info", trainInfo);
        intent.putExtra("jump_from", 1);
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: enroll button, learning bar, or header menu button.
        // Any other id is ignored.
        int id = view.getId();
        if (id == IdRes.ele_fg_train_intro_enroll) {
            onEnrollClick();
        } else if (id == IdRes.rl_current_job_container) {
            // Taps before the loader has delivered a training with an item id do nothing.
            if (trainInfo == null || trainInfo.getItemId() == null) {
                return;
            }
            switch (trainInfo.getEnrollStatus()) {
            case 3:
                // With no usable last course, the first chosen course in list order is launched.
                // If no course is chosen a toast is shown, and if the course list is null or empty
                // nothing happens.
                if (trainInfo.getLastLearnCourse() == null 
                        || trainInfo.getLastLearnCourse().getItemId() == null 
                        || !hasLearnedCourse(trainInfo.getLastLearnCourse().getItemId())
                ) {
                    if (trainInfo.getCourses() != null && trainInfo.getCourses().size() > 0) {
                        if (getSelectableCourses(trainInfo).isEmpty()) {
                            ToastHelper2.show(StringRes2.ele_course_list_empty);
                        } else {
                            // choose first course in chooseable
                            CoursesItem cItem = getSelectableCourses(trainInfo).get(0);
                            launchCourse(trainInfo.getItemId(), cItem);
                        }
                    }
                } else {
                    // The last course is converted to a course item and given the training's logo
                    // URL before it is launched.
                    CoursesItem cItem = trainInfo.getLastLearnCourse().convertCourseCousrse();
                    cItem.setLogoUrl(TrainLogoHelper.getLogoUrl(trainInfo));
                    launchCourse(trainInfo.getItemId(), cItem);
                }
                break;
            case 4:
                openApplyList();
                break;
            }
        } else if (id == IdRes.tv_header_right) {
            // The popup opens only when LoginGuard.check returns true. The mask is shown first and
            // DismissListener hides it again.
            if (LoginGuard.check(getChildFragmentManager()))  {
                maskView.setVisibility(View.VISIBLE);
                shareMenu.show(header);
            }  
        }
    }

    /**
     * Keeps only courses with userChooseStatus 1, in list order. The course list must be non-null;
     * the only caller checks this first.
     */
    private List<CoursesItem> getSelectableCourses(TrainInfo trainInfo) {
        List<CoursesItem> result = new ArrayList<>();
        for (CoursesItem courseInfo : trainInfo.getCourses()) {
            if (courseInfo.getUserChooseStatus() == 1) {
                result.add(courseInfo);
            }
        }
        return result;
    }
    
    /**
     * Asks the server for the registration fields. If any field is required, the enrollment form
     * opens in new-entry mode; otherwise enrollment is saved straight away. A null result does
     * nothing.
     */
    private void checkRegFields() {
        bindLifecycle(getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(), trainInfo.getItemId().intValue()))
                .subscribe(new Action1<RegFieldsResult>() {
                               @Override
                               public void call(RegFieldsResult regFieldsResult) {
                                   if (regFieldsResult != null) {
                                       if (hasRequiredField(regFieldsResult)) {
                                           openEnrollPage(false);
                                       } else {
                                           saveEnroll();
                                       }
                                   }
                               }
                           },
                           new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   handleError(throwable);
                               }
                           });
    }
    
    /**
     * Submits an empty EnrollSavemodel, so this path is used only when no field is required. Any
     * returned status other than -1 counts as success: a toast is shown, the info is fetched again
     * and an update event is posted. A null or non-numeric status throws inside the try and is
     * only printed, with no toast.
     */
    private void saveEnroll() {
        bindLifecycle(getDataLayer().getTrainService().saveUserEnrollInfo(ElearningDataModule.PLATFORM.getProjectId(), trainInfo.getItemId().intValue(), new EnrollSavemodel()))
                .subscribe(new Action1<SaveuserenrollinfoResult>() {
                               @Override
                               public void call(SaveuserenrollinfoResult enrollmodel) {
                                   if (enrollmodel != null) {
                                       try {
                                           String enrollStatus = enrollmodel.getEnrollStatus();
                                           if (Integer.parseInt(enrollStatus) != -1) {
                                               ToastHelper2.show(StringRes2.ele_train_enroll_hint_commit_success_no_audit);
                                               loadTrainInfo();
                                               EventBus.post("event_update_intro_view");
                                           } else {
                                               ToastHelper2.show(StringRes2.ele_train_enroll_hint_commit_fail_no_audit);
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                               }
                           },
                           new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   handleError(throwable);
                               }
                           });
    }
    
    /**
     * Stops at the first required field. A null or empty field list gives false, so enrollment is
     * saved without a form.
     */
    private boolean hasRequiredField(RegFieldsResult regFieldsResult) {
        boolean hasRequired = false;
        if (regFieldsResult.getFieldList() != null 
                && regFieldsResult.getFieldList().size() != 0) {
            for (FieldInfo fieldInfo : regFieldsResult.getFieldList()) {
                if (fieldInfo.isRequire()) {
                    hasRequired = true;
                    break;
                }
            }
        }
        
        return hasRequired;
    }
    
    /**
     * Opened with modifyMode true from onEnrollClick for statuses 0 and 1, and false from
     * checkRegFields for a first enrollment. The training's item id is unboxed into an int extra.
     */
    private void openEnrollPage(boolean modifyMode) {
        Intent intent = new Intent(getActivity(), EleTrainEnrollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EnrollModify", modifyMode);
        bundle.putInt("target_id", trainInfo.getItemId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void addExamTab() {
        // While examFragment is still null, indexOf(null) returns -1 because the list holds no
        // nulls. Once created, the same fragment instance is reused, so its arguments are set only
        // once.
        if (fragments.indexOf(examFragment) == -1) {
            if (examFragment == null) {
                examFragment = new EleExamInfoListFragment();
                examFragment.setArguments(trainArgs);
            }
            fragments.add(examFragment);
            refreshPager();
        }
    }

    private void removeExamTab() {
        if (fragments.indexOf(examFragment) != -1) {
            fragments.remove(examFragment);
            refreshPager();
        }
    }

    /**
     * The adapter gets the updated list and is notified, and the offscreen limit follows the new
     * count (3 once the exam page is added). setupWithViewPager is called again so the tabs match
     * the pages.
     */
    private void refreshPager() {
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    // Reports the visit once per user, train and day
    private void recordLogin(final String targetId) {
        // Takes the user id from UserSession, not from currentUserId; the local record is keyed on
        // this value.
        final String userId = UserSession.currentUserId();
        // Day-level format, so every visit on the same calendar day maps to the same key.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        final String date = dateFormat.format(new Date(System.currentTimeMillis()));
        LoginLogCondition pc = LoginLogQueries.forUserTargetDate(userId, targetId, date);
        // Looks up the local ActiveAndroid table for a row matching this user, target and day. If
        // one is found, no report is sent.
        UserLoginLog userLoginLog = new Select().from(UserLoginLog.class)
                .where(pc.getWhereClause(), pc.getWhereArgs())
                .executeSingle();
        if (null == userLoginLog) {
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            String systemInfo = Build.VERSION.RELEASE;
            String appInfo = AppInfoUtil.getAppInfo(AppResources.getAppContext());
            // Sent with terminal type "1", the Android release string and the app info.
            String terminalType = "1";
            bindLifecycle(getDataLayer().getTrainService()
                    .reportUserLogin(projectId, targetId, terminalType, systemInfo, appInfo))
                    .subscribe(new Action1<ProgressResult>() {
                                   @Override
                                   public void call(ProgressResult progressResult) {
                                       // The local row is written only after a successful report.
                                       // A failed or rejected report leaves no row, so a later
                                       // call on the same day reports again.
                                       if (progressResult.isSuccess()) {
                                           UserLoginLog userLoginLog = new UserLoginLog();
                                           userLoginLog.setUserId(userId);
                                           userLoginLog.setTargetId(targetId);
                                           userLoginLog.setReportDate(date);
                                           // Saved with the same user, target and date condition
                                           // used for the lookup above, so the next check that day
                                           // finds this row.
                                           new ModelSaver<UserLoginLog>(UserLoginLog.class,
                                                                   LoginLogQueries.forUserTargetDate(userId, targetId,
                                                                           date))
                                                   .save(userLoginLog);
                                       }
                                   }
                               },
                               new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {

                                   }
                               });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shareMenu.dismiss();
        MenuItem item = (MenuItem) shareMenu.getItems().get(position);
        switch (item.getType()) {
            case 0:
                openApplyList();
                break;
            case 1:
                showMoreMenu();
                break;
        }
    }

    private void showMoreMenu() {
        // Created the first time it is needed and then reused, so its listeners are attached only
        // once.
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(getActivity());
            MoreMenuListener listener = new MoreMenuListener();
            moreMenu.setOnMenuItemClickListener(listener);
            moreMenu.setOnDismissListener(dismissListener);
        }
        maskView.setVisibility(View.VISIBLE);
        moreMenu.show(header);
    }

    /**
     * Does nothing unless LoginGuard passes and trainInfo has an item id. Status -1 starts the
     * registration-field check, and statuses 0 and 1 reopen the form in modify mode; other
     * statuses are ignored.
     */
    private void onEnrollClick() {
        if (LoginGuard.check(getActivity().getSupportFragmentManager())) {
            if (trainInfo == null || trainInfo.getItemId() == null) {
                return;
            }
            switch (trainInfo.getEnrollStatus()) {
                case -1:
                    checkRegFields();
                    break;
                case 0:
                    openEnrollPage(true);
                    break;
                case 1:
                    openEnrollPage(true);
                    break;
            }
        }
    }

    private void sendImMessage(Context ctx, String forumId) {
        if (trainInfo == null) {
            return;
        }
    	String md5 = "bee3d5f1381b82083bc7d7cfb5721964";
		String linkweb = "";
    	// The link carries the train id, target type "1" and the name encoded with Uri.encode,
    	// which escapes every character outside the unreserved set.
    	String link = String.format(
                "cmp://com.nd.hy.elearning/trainInfo?targetId=%1$s&targetType=%2$s&targetName=%3$s",
                mTrainId, "1", Uri.encode(mTrainName, null));
    	EleImContent eleImContent = EleImContent.getLinkImContent(link, linkweb, mTrainName, trainInfo.getDescription(), md5);
        Gson gson = new Gson();
        // The content is wrapped as a one-element JSON array, for example "[{...}]", and sent
        // under the "message" key.
        String message = "[" + gson.toJson(eleImContent) + "]";
        Log.e(TAG, message);
        try {
            MapScriptable param = new MapScriptable();
            param.put("message", message);
            // Any exception from triggering the forward event is only printed.
            AppFactory.instance().triggerEvent(ctx, "event_ims_message_forward", param);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void shareWeibo(String imgId) {
        try {
          String uri = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s" +
                  "&image=%3$s&web_url=%4$s&component_url=%5$s";
          // Fills the weibo compose URI: a fixed source, a localized title containing the train
          // name, the encoded image id, a web URL and the in-app link. The inner link's name is
          // encoded once, and then the whole link is encoded again so it stays a single query
          // value. For example, the name "A B" becomes "A+B" inside the link, and the outer pass
          // turns "+" into "%2B" and "&" into "%26".
          uri = String.format(uri, "Elearning", String.format(getString(
                          StringRes2.ele_share_course_content), mTrainName),
                  URLEncoder.encode(imgId, "utf-8"),"http://www.baidu.com",
                  URLEncoder.encode(String.format("cmp://com.nd.hy.elearning/trainInfo?targetId=%1$s&targetType=%2$s&targetName=%3$s",
                          mTrainId, "1", URLEncoder.encode(mTrainName, "utf-8")), "utf-8"));
          AppFactory.instance().goPage(getActivity(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog on first use and shows it before the request. It is dismissed on both the
     * success and the error path. The returned source id is what shareWeibo sends as the image.
     */
    private void downloadAndShare(String url) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), StyleRes.ele_progress_dialog_style);
        }
        loadingDialog.show();
        bindLifecycle(getDataLayer().getCommonService().getImageResource(url)).subscribe(new Action1<EleImImageResource>() {
            @Override
            public void call(EleImImageResource eleImImageResource) {
                shareWeibo(eleImImageResource.getSourceId());
                loadingDialog.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
                loadingDialog.dismiss();
            }
        });
    }
}
