/*
 * Shows one training's detail screen: a poster logo, a collapsing title, an enrollment button, an
 * hour-based progress bar and tabs for intro, courses and, when the training has exams, an exam
 * list. Each resume restarts a cached train-info loader, whose onUpdate renders the training, and
 * also fetches it from the train service. That fetch marks offline trainings and sets
 * trainInfoLoaded, and otherwise only posts the result as an event. Rendering derives the button
 * text and the current-course strip from enroll and training tags, and the same paths rebuild the
 * header popup menu, whose item count decides whether the toolbar action shows. Clicks lead to
 * enrollment (after a required-field check), course launch, course selection or sharing.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 培训介绍页面
 */
public class EleTrainIntroActivity extends BaseEleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, IUpdateListener<TrainInfo> {
    public static final String TAG = EleTrainIntroActivity.class.getSimpleName();
    /**
     * One loader id for the class, so each restartLoader call in onResume replaces the same
     * train-info loader instead of adding another.
     */
    private static final int trainInfoLoaderId = genLoaderId();

    // 报名状态
    private static final int VIEW_STATE_INIT = -1;
    /**
     * These codes, with VIEW_STATE_INIT above, are compared with TrainInfo.getEnrollStatus() in
     * showEnrollState, onClick and onEnrollClick; showEnrollButton tests the raw literals -1, 0
     * and 1 for the first three, so a renumbering must touch both.
     */
    private static final int VIEW_STATE_WAITING_FOR_REVIEW = 0;
    private static final int VIEW_STATE_DENY = 1;
    private static final int VIEW_STATE_PASS = 2;
    private static final int VIEW_STATE_MEMBER = 3;
    private static final int VIEW_STATE_CHOOSE = 4;

    // 报名按钮
    private Button enrollButton;
    // 课程进度数信息
    private TextView progressDescView;
    private ProgressBar progressBar;

    /**
     * Set to true only when the service reports train status 0 and never reset here, so from then
     * on onUpdate ignores cached data and the offline hint stays.
     */
    private boolean trainOffline = false;

    // 标题栏区域
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Popup list behind the toolbar action; its item count drives optionsMenuVisible through
     * updateMenuItems.
     */
    private EleHeaderMenuPopWindows headerMenuPopWindow;
    // 选择课经理菜单项
    EleHeaderMenuItem chooseManagerItem;
    // 是否已加载过培训信息
    private boolean trainInfoLoaded = false;



    @Restore("train_id")
    private String mTrainId;
    @Restore("train_name")
    private String mTrainName;
    // 海报
    private RelativeLayout posterLayout;
    private ImageView logoView;
    // 标签区
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EleJobintroViewPagerAdapter pagerAdapter;
    /**
     * Hides the mask view when the popup closes, undoing the mask shown before showPopupWindow.
     */
    private PopupDismissListener dismissListener = new PopupDismissListener();
    private EmptyView emptyView;
    private LoadingView loadingView;

    // tab页面
    private EleTrainIntroSubFragment subFragment;
    private EleTrainIntroCourseFragment courseFragment;
    private EleExamInfoListFragment examFragment;
    /**
     * Order is fixed: index 0 intro, index 1 courses, index 2 exam when present; selectDefaultTab
     * and removeExamTab rely on these positions.
     */
    private ArrayList<BaseStudyTabFragment> fragments = new ArrayList<BaseStudyTabFragment>();

    /**
     * Ensures the course tab is chosen automatically only once, so later refreshes keep whatever
     * tab the user picked.
     */
    private boolean defaultTabSelected = false;

    // 当前进行中区域
    private RelativeLayout currentJobContainer;
    private TextView currentJobText;
    private TextView currentJobStartView;

    /**
     * A single Bundle handed to every tab fragment; addExamTab also puts the train info into it
     * when it first builds the exam fragment.
     */
    private Bundle fragmentArgs;

    private View maskView;

    private PictureAdaptiveUtil pictureAdaptiveUtil;

    // 加载的培训信息
    private TrainInfo trainInfo;
    /**
     * Rebuilt on each showTrainInfo and passed to the share manager when the share popup item is
     * clicked.
     */
    private EleShareInfo shareInfo;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Arguments must be read first: setupToolbar uses mTrainName and setupTabs hands
        // fragmentArgs to the fragments.
        initArguments();
        initViews();
        //友盟统计  培训
        UmengAnalyticsUtils.eventTrain(EleTrainIntroActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the context held by the share manager singleton for this screen.
        EleShareManager.instance().clearContext();
    }

    /**
     * Reads train id and name from the intent; a missing or empty name falls back to a resource
     * string, while a missing id is passed on as is and makes loadTrainInfo return early.
     */
    private void initArguments() {
        loadUserId();
        fragmentArgs = new Bundle();
        mTrainId = getIntent().getStringExtra("train_id");
        mTrainName = getIntent().getStringExtra("train_name");
        if (TextUtils.isEmpty(mTrainName)) {
            mTrainName = getResources().getString(R.string.ele_train_auth);
        }
        fragmentArgs.putString("train_id", mTrainId);
        fragmentArgs.putString("train_name", mTrainName);
    }

    private void loadUserId() {
        userId = BaseEleDataManager.getUserId();
    }

    /**
     * The user id is re-read before each restart so the loader queries for the current user; both
     * the cached loader and the service fetch run on every resume, so returning from enrollment or
     * course screens refreshes the state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserId();
        getSupportLoaderManager().restartLoader(
                trainInfoLoaderId,
                null,
                EleLoaderFactory.createTrainInfoLoader(userId, mTrainId, this));
        loadTrainInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initViews() {
        maskView = findViewById(R.id.ele_train_popup_menu_mask_view);

        posterLayout = (RelativeLayout) findViewById(R.id.ele_train_poster_rl);
        logoView = (ImageView) findViewById(R.id.ele_train_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(this);
        // The resized poster layout params are read later in showTrainInfo to request a logo image
        // of matching size.
        pictureAdaptiveUtil.resizeView(posterLayout);

        loadingView = (LoadingView) findViewById(R.id.ele_fg_train_intro_loading);
        loadingView.setOnClickListener(this);

        enrollButton = (Button) findViewById(R.id.ele_enroll_train_button);
        enrollButton.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(R.id.ele_fg_train_intro_empty);

        toolbar = (Toolbar) findViewCall(R.id.ele_train_intro_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewCall(R.id.train_intro_collapsing_toolbar);
        // Needs toolbar and collapsingToolbar assigned just above.
        setupToolbar();

        progressDescView = (TextView) findViewById(R.id.ele_train_progress_desc_tv);
        progressBar = (ProgressBar) findViewById(R.id.ele_train_progress_bar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ele_study_progress_horizontal));
        tabLayout = (TabLayout) findViewById(R.id.ele_train_tablayout);
        viewPager = (ViewPager) findViewById(R.id.ele_train_viewpager);

        currentJobContainer = (RelativeLayout) findViewById(R.id.rl_current_job_container);
        currentJobText = (TextView) findViewById(R.id.tv_job_list_current_job);
        currentJobStartView = (TextView) findViewById(R.id.tv_job_list_start);
        // Stays hidden until showContinueLearn or showOptionalCourseRequire shows it.
        currentJobContainer.setVisibility(View.GONE);

        setupTabs();
        setupHeaderMenu();

        // Type 0 matches the first case in onItemClick, which opens the course apply list; the
        // item is not in the popup at start and is added or removed by updateMenuItems.
        chooseManagerItem = new EleHeaderMenuItem(R.drawable.ele_header_menu_coursepick, getString(R.string.ele_train_intro_choose_manager), 0);
    }

    private Toolbar toolbar;

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            toolbar.setNavigationIcon(R.drawable.ic_course_study_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The popup opens only after the login check passes and when it has at least one item;
            // returning false otherwise leaves the click unhandled.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    UmengAnalyticsUtils.eventTrainMore(EleTrainIntroActivity.this);
                    if (LoginValidateUtil.loginValidate(getSupportFragmentManager()) &&
                            headerMenuPopWindow.getDataList() != null &&
                            headerMenuPopWindow.getDataList().size() > 0) {

                        // The mask appears before the popup and is hidden again by
                        // PopupDismissListener.
                        maskView.setVisibility(View.VISIBLE);
                        headerMenuPopWindow.showPopupWindow(toolbar);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        // expanded/collapsed 对应展开和收缩状态文本颜色和背景色, 背景色需在style文件中修改ele_style_collapse_theme
        collapsingToolbar.setTitle(mTrainName);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ele_menu_default, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // optionsMenuVisible is set by updateMenuItems from the popup item count. The training
        // can come from the cache before the menu is made; making it prepares it again.
        if (menu.findItem(R.id.action_main) == null) {
            // Without the action_main item there is nothing to show or hide yet; the flag is
            // applied when the menu is prepared later.
            return super.onPrepareOptionsMenu(menu);
        }
        if (optionsMenuVisible) {
            toolbar.getMenu().findItem(R.id.action_main).setVisible(true);
        } else {
            menu.findItem(R.id.action_main).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void setupHeaderMenu() {
        // The popup starts with an empty list; the share item of type 1, which onItemClick maps to
        // sharing, is added only when the share manager grants access.
        headerMenuPopWindow = new EleHeaderMenuPopWindows(EleTrainIntroActivity.this);
        headerMenuPopWindow.setOnDismissListener(dismissListener);
        List<EleHeaderMenuItem> menuItems = new ArrayList<>();
        //添加菜单
        headerMenuPopWindow.initPop(menuItems, this, 0);
        if (EleShareManager.instance().isShareAccess()) {
            menuItems.add(new EleHeaderMenuItem(R.drawable.ele_header_menu_share, getString(R.string.ele_share), 1));
        }
    }

    /**
     * Starts visible; updateMenuItems sets it false whenever the popup list ends up empty.
     */
    private boolean optionsMenuVisible = true;

    /**
     * Intro and course tabs are created here at indexes 0 and 1; the exam tab is appended later by
     * addExamTab.
     */
    private void setupTabs() {
        subFragment = new EleTrainIntroSubFragment();
        subFragment.setArguments(fragmentArgs);
        courseFragment = new EleTrainIntroCourseFragment();
        courseFragment.setArguments(fragmentArgs);

        fragments.add(subFragment);
        fragments.add(courseFragment);

        pagerAdapter = new EleJobintroViewPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // Keeping as many offscreen pages as there are fragments keeps every tab alive;
        // refreshPager recomputes it when the exam tab changes the count.
        viewPager.setOffscreenPageLimit(fragments.size());

    }

    /**
     * Loader callback with cached data; null data or an offline training is ignored, and any
     * rendering exception is printed rather than thrown.
     */
    @Override
    public void onUpdate(TrainInfo trainInfo) {
        try {
            if (trainInfo != null && !trainOffline) {
                showTrainInfo(trainInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a train id. trainInfoLoaded is cleared before the request and set on
     * success and on error, and updateMenuItems adds the course manager item only while it is set.
     * A result with train status 0 shows the offline hint in the loading view, drops the manager
     * item and sets trainOffline.
     */
    private void loadTrainInfo() {
        if (TextUtils.isEmpty(mTrainId)) {
            return;
        }
        trainInfoLoaded = false;
        // 获取课程基本信息
        bind(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                .subscribe(
                        new Action1<TrainInfo>() {
                            @Override
                            public void call(TrainInfo trainInfo) {
                                trainInfoLoaded = true;
                                // A result without an item id counts as no training: the button is
                                // hidden and the empty view shown.
                                if (trainInfo != null && trainInfo.getItemId() != null) {
                                    if (trainInfo.getTrainStatus() == 0) {
                                        loadingView.setVisibility(View.VISIBLE);
                                        loadingView.setTvHint(R.string.ele_train_offline);
                                        loadingView.finishLoading();
                                        updateMenuItems(false);
                                        trainOffline = true;
                                    } else {
                                        loadingView.setVisibility(View.GONE);
                                        // A live training is not rendered here; it is only posted
                                        // as an event with the training attached.
                                        EventBus.postEvent("event_train_info_update", trainInfo);
                                    }
                                } else {
                                    enrollButton.setVisibility(View.GONE);
                                    emptyView.setTvHintText(R.string.ele_train_intro_empty);
                                    emptyView.setVisibility(View.VISIBLE);
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors also count as loaded, so a later updateMenuItems(true)
                                // can still add the manager item.
                                trainInfoLoaded = true;
                                showSnackBar(throwable);
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                );
    }

    /**
     * Stores the training first because the button, menu and course helpers read the field rather
     * than the parameter.
     */
    private void showTrainInfo(TrainInfo trainInfo) {
        try {
            this.trainInfo = trainInfo;
            if (!StringUtils.isEmpty(trainInfo.getLogoUrl())) {
                //加载logo
                String imgUrl = trainInfo.getLogoUrl();
                // The view tag keyed by its own id holds the last original logo URL, so the same
                // URL arriving again on each resume skips a new Glide request; the sized URL is
                // built from the poster width and height.
                if (logoView.getTag(logoView.getId()) == null || !logoView.getTag(logoView.getId()).toString().equals(imgUrl)) {
                    int height = posterLayout.getLayoutParams().height;
                    int width = posterLayout.getLayoutParams().width;
                    imgUrl = ImageSizeUtil.getSizeImageUrl(trainInfo.getLogoUrl(), width, height);
                    Glide.with(this).load(imgUrl).placeholder(R.drawable.ele_default_3).crossFade().into(logoView);
                    logoView.setTag(logoView.getId(), trainInfo.getLogoUrl());
                }
            }
            // The exam tab exists only while the exam count is present and non-zero; a count of 0
            // or null removes it.
            if (trainInfo.getExamCount() != null && trainInfo.getExamCount() != 0) {
                addExamTab();
            } else {
                removeExamTab();
            }
            //更新标题栏内容
            collapsingToolbar.setTitle(trainInfo.getTitle());
            //更新报名按钮状态
            updateEnrollButton(trainInfo);
            //更新进度条
            updateProgress(trainInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built outside the try, so share data is refreshed even when rendering stopped partway.
        shareInfo = new EleShareInfo(this, this.trainInfo);
    }

    /**
     * 更新报名按钮的状态
     *
     * @param trainInfo
     */
    private void updateEnrollButton(TrainInfo trainInfo) {
        // The training tag is tested first: 2 always shows the over state. Then enroll tag 1 shows
        // the opening time, and enroll tag 2 shows the enroll state for enrolled users and the
        // missed state for others. Any other enroll tag shows "wait to open" for enrolled users
        // with training tag 1 and the enroll state otherwise. Example: enroll tag 2, training tag
        // 0, not enrolled leads to showMissedEnroll.
        int enrollState = trainInfo.getEnrollAvailableTag();
        int trainState = trainInfo.getTrainingAvailableTag();
        // 培训结束
        if (trainState == 2) {
            showTrainOver();
            // 报名未开始
        } else if (enrollState == 1) {
            showEnrollOpenTime(trainInfo);
        } else if (enrollState == 2) {
            if (trainInfo.isEnrolled()) { //已报名的情况下需要判断报名和培训的状态
                updateEnrollState(trainInfo);
            } else {
                showMissedEnroll();
            }
        } else {// 在培训前
            if (trainInfo.isEnrolled()) {
                if (trainState == 1) {
                    showWaitToOpen();
                } else {
                    updateEnrollState(trainInfo);
                }
            } else {//未报名 报名为开始和报名中的状态
                updateEnrollState(trainInfo);
            }
        }
    }

    /**
     * Shown only to enrolled users. The text joins the prefix, hours studied, a slash, total hours
     * and the unit with spaces, using the raw double values.
     */
    private void updateProgress(TrainInfo trainInfo) {
        double totalHour = trainInfo.getTotalHour();
        double userHour = trainInfo.getUserHour();
        if (trainInfo.isEnrolled()) {
            progressDescView.setVisibility(View.VISIBLE);
            StringBuilder desc = new StringBuilder();
            desc.append(getString(R.string.ele_progress_desc_prefix)).append(" ")
                    .append(userHour).append(" ")
                    .append("/").append(" ")
                    .append(totalHour).append(" ")
                    .append(getString(R.string.ele_progress_desc_unit));
            progressDescView.setText(desc.toString());
            // A total of 0 or less hides the bar instead of setting a zero maximum.
            if (totalHour > 0) {
                progressBar.setVisibility(View.VISIBLE);
                // Hours are scaled by 100 to keep two decimals in integer progress: total 12.5 and
                // studied 3.25 give max 1250 and progress 325.
                progressBar.setMax((int) (totalHour * 100));
                progressBar.setProgress((int) (userHour * 100));
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressDescView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新报名状态
     */
    private void updateEnrollState(TrainInfo trainInfo) {
        // When offline registration is required and the status is still -1, an inert prompt
        // replaces the sign-up button; any other status goes to showEnrollState.
        int state = trainInfo.getEnrollStatus();
        if (trainInfo.shouldOfflineRegistered()) {
            //线下报名未填写 显示提示
            if (state == VIEW_STATE_INIT) {
                showRequireOfflineRegister();
            } else {
                showEnrollState(state);
            }

        } else {
            showEnrollState(state);
        }
    }

    /**
     * 培训结束
     */
    private void showTrainOver() {
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(R.string.ele_training_is_over);
        enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        // Removing the listener makes the grey button inert; showEnrollState puts this activity
        // back as listener when an active state is shown.
        enrollButton.setOnClickListener(null);
    }

    /**
     * 显示报名未开始状态
     *
     * @param trainInfo
     */
    private void showEnrollOpenTime(TrainInfo trainInfo) {
        // Button text is the waiting label followed by the opening time formatted by TimeFormat in
        // parentheses; the button is grey and inert.
        String enrollmentTime = trainInfo.getEnrollmentOpenTime();
        StringBuilder description = new StringBuilder();
        description.append(getString(R.string.ele_training_wait_to_open_sign_up))
                .append(" ")
                .append("(")
                .append(TimeFormat.formatTimeStringToDate(enrollmentTime))
                .append(")");
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(description.toString());
        enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        enrollButton.setOnClickListener(null);
    }

    /**
     * 显示错过报名状态
     */
    private void showMissedEnroll() {
        // Grey, inert button for users not enrolled once enroll tag 2 applies.
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(R.string.ele_training_missed_signing_up);
        enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        enrollButton.setOnClickListener(null);
    }

    /**
     * 显示"等待开课"
     */
    private void showWaitToOpen() {
        // Grey, inert button for enrolled users while training tag 1 applies.
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(R.string.ele_training_wait_to_open);
        enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        enrollButton.setOnClickListener(null);
    }

    /**
     * 显示“线下报名站位”
     */
    private void showRequireOfflineRegister() {
        // Grey, inert button for the case handled in updateEnrollState.
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(R.string.ele_training_require_offline_register);
        enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        enrollButton.setOnClickListener(null);
    }

    /**
     * 显示报名按钮文字
     *
     * @param state
     */
    private void showEnrollState(int state) {
        //默认情况下 隐藏报名按钮和当前进行中区域
        enrollButton.setVisibility(View.GONE);
        currentJobContainer.setVisibility(View.GONE);
        // Both views start hidden and the listener is reattached because the grey states clear it;
        // a status outside -1 to 4 matches no case and leaves everything hidden.
        enrollButton.setOnClickListener(this);
        switch (state) {
            case VIEW_STATE_INIT:
                enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                showEnrollButton(R.string.ele_train_sign_up_this_train, VIEW_STATE_INIT);
                break;
            case VIEW_STATE_WAITING_FOR_REVIEW:
                enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
                showEnrollButton(R.string.ele_train_sign_up_check_pending, VIEW_STATE_WAITING_FOR_REVIEW);
                break;
            case VIEW_STATE_DENY:
                enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                showEnrollButton(R.string.ele_train_sign_up_deny, VIEW_STATE_DENY);
                break;
            // Pass shows a blue button and also moves to the course tab; member and choose states
            // show no button but the current-course strip instead.
            case VIEW_STATE_PASS:
                enrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                showEnrollButton(R.string.ele_train_sign_up_pass, VIEW_STATE_PASS);
                selectDefaultTab();
                break;
            case VIEW_STATE_MEMBER:
                showContinueLearn();
                //默认选择课程TAG
                selectDefaultTab();
                break;
            case VIEW_STATE_CHOOSE:
                showOptionalCourseRequire();
                selectDefaultTab();
                break;
        }
    }

    /***
     * 默认选择tab
     */
    private void selectDefaultTab() {
        // Tab 1 is the course tab; if it is missing the flag stays false so the next render tries
        // again.
        if (!defaultTabSelected) {
            TabLayout.Tab courseTab = tabLayout.getTabAt(1);
            if (courseTab != null) {
                courseTab.select();
                defaultTabSelected = true;
            }
        }
    }

    /**
     * 更新菜单项中“选择课程经理”项
     *
     * @param isAdd 是否显示“选择课程经理”项
     */
    private void updateMenuItems(boolean isAdd) {
        // The course manager item is placed at the top only after the service fetch has answered
        // and when asked; otherwise it is removed. The action is then shown or hidden by the
        // popup's remaining item count, e.g. no share access and the item removed gives zero items
        // and a hidden action.
        if (trainInfoLoaded && isAdd) {
            headerMenuPopWindow.addPositionItem(0, chooseManagerItem);
        } else {
            headerMenuPopWindow.removeItem(chooseManagerItem);
        }

        if (headerMenuPopWindow.getDataList().size() == 0) {
            optionsMenuVisible = false;
            onPrepareOptionsMenu(toolbar.getMenu());
        } else {
            optionsMenuVisible = true;
            onPrepareOptionsMenu(toolbar.getMenu());
        }
    }

    /**
     * Besides showing the text, decides whether the course manager item belongs in the menu,
     * reading the stored training rather than a parameter.
     */
    private void showEnrollButton(int textResId, int state) {
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(textResId);
        //如果是课程经理且已报名
        if (trainInfo.isAllowChoice() && state != -1 && state != 0 && state != 1) {
            updateMenuItems(true);
        } else {
            updateMenuItems(false);
        }
    }

    /**
     * 显示"继续学习"项
     */
    private void showContinueLearn() {
        // Member state: the menu item follows isAllowChoice. "Continue" with the last course title
        // is shown only when that course is one the user has chosen in this training; otherwise a
        // "start" label without a title is shown.
        try {
            if (trainInfo.isAllowChoice()) {
                updateMenuItems(true);
            } else {
                updateMenuItems(false);
            }
            currentJobContainer.setVisibility(View.VISIBLE);
            //判断是否有NO.1最后一次学习的课程
            if (trainInfo.getLastLearnCourse() != null &&
                    trainInfo.getLastLearnCourse().getItemId() != null &&
                    isLastLearnCourse(trainInfo.getLastLearnCourse().getItemId())) {
                // The label plus title is shortened by StringUtil.getLimitLengthString with limit
                // 26 and a "..." suffix.
                currentJobText.setVisibility(View.VISIBLE);
                //用户最后学习的课程名称
                currentJobText.setText(StringUtil.getLimitLengthString(getString(R.string.ele_train_course_last_learn) + trainInfo.getLastLearnCourse().getTitle(), 26, "..."));
                //继续学习
                currentJobStartView.setText(R.string.ele_str_job_continue_btn);
                //如果没有最后一次学习的课程
            } else {
                currentJobText.setVisibility(View.GONE);
                //开始学习
                currentJobStartView.setText(R.string.ele_str_job_start_btn);
            }
            currentJobContainer.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断最后一次学习的课程是否在选课范围内
     *
     * @param lastLearnCourseId
     * @return
     */
    private boolean isLastLearnCourse(int lastLearnCourseId) {
        // True only when a course in this training has the same id as the last learned course and
        // a user choose status of 1; a null or empty course list gives false.
        if (trainInfo.getCourses() == null || trainInfo.getCourses().isEmpty()) {
            return false;
        }
        for (CoursesItem courseItem : trainInfo.getCourses()) {
            if (lastLearnCourseId == Integer.valueOf(courseItem.getItemId()) &&
                    courseItem.getUserChooseStatus() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shown only when the training allows choice and has a pass condition; otherwise the strip
     * stays hidden from showEnrollState. The required optional hours are formatted into the hint,
     * and the manager item is removed.
     */
    private void showOptionalCourseRequire() {
        if (trainInfo.isAllowChoice() && trainInfo.getPassCondition() != null) {
            updateMenuItems(false);
            currentJobContainer.setVisibility(View.VISIBLE);
            currentJobText.setVisibility(View.VISIBLE);
            currentJobText.setText(String.format(getString(R.string.ele_train_intro_optional_course_require), String.valueOf(trainInfo.getPassCondition().getOptionalHour())));
            currentJobStartView.setText(R.string.ele_train_intro_choose_first);
            currentJobContainer.setOnClickListener(this);
        }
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


    /**
     * Handles the enroll button, the current-course strip and the header right view; the last one
     * opens the popup after the login check, without the item-count test used by the toolbar menu.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ele_enroll_train_button) {
            onEnrollClick();
            //友盟统计 培训- 报名
            UmengAnalyticsUtils.eventTrainApply(EleTrainIntroActivity.this);
        } else if (viewId == R.id.rl_current_job_container) {
            // The strip does nothing until a training with an id has been rendered.
            if (trainInfo == null || trainInfo.getItemId() == null) {
                return;
            }
            switch (trainInfo.getEnrollStatus()) {
                case VIEW_STATE_MEMBER:
                    // A valid last course continues that course with the training's last logo, and
                    // the break skips autoEnroll for this path.
                    if (trainInfo.getLastLearnCourse() != null &&
                            trainInfo.getLastLearnCourse().getItemId() != null &&
                            isLastLearnCourse(trainInfo.getLastLearnCourse().getItemId())) {
                        CoursesItem courseItem = trainInfo.getLastLearnCourse().convertCourseCousrse();
                        courseItem.setLogoUrl(CoursceUtil.getLastLogoUrl(trainInfo));
                        launchCourse(trainInfo.getItemId(), courseItem);
                        //友盟统计 培训-继续学习
                        UmengAnalyticsUtils.eventTrainRecordContinue(EleTrainIntroActivity.this);
                        break;
                    }
                    // Otherwise the first course with choose status 1 is launched, or a toast
                    // reports an empty list; a null or empty course list launches nothing.
                    if (trainInfo.getCourses() != null && trainInfo.getCourses().size() > 0) {
                        if (!getSelectableCourses(trainInfo).isEmpty()) {
                            CoursesItem coursesItem = getSelectableCourses(trainInfo).get(0);
                            launchCourse(trainInfo.getItemId(), coursesItem);
                        } else {
                            ToastUtil.toast(R.string.ele_course_list_empty);
                        }
                    }
                    // Runs after the start path whether or not a course was launched; its result
                    // is ignored.
                    autoEnroll();
                    //友盟统计 培训-开始学习
                    UmengAnalyticsUtils.eventTrainRecordStart(EleTrainIntroActivity.this);
                    break;
                case VIEW_STATE_CHOOSE:
                    openApplyList();
                    //友盟统计 培训-养课记录——选课
                    UmengAnalyticsUtils.eventTrainRecordSelect(EleTrainIntroActivity.this);
                    break;
            }
        } else if (viewId == R.id.tv_header_right) {
            if (LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                maskView.setVisibility(View.VISIBLE);
                headerMenuPopWindow.showPopupWindow(toolbar);
            }
        }
    }

    /**
     * Keeps courses with user choose status 1 in list order; the caller checks first that the
     * course list is not null.
     */
    private List<CoursesItem> getSelectableCourses(TrainInfo trainInfo) {
        List<CoursesItem> coursesItems = new ArrayList<>();
        for (CoursesItem coursesItem : trainInfo.getCourses()) {
            if (coursesItem.getUserChooseStatus() == 1) {
                coursesItems.add(coursesItem);
            }
        }
        return coursesItems;
    }

    /**
     * A null result does nothing. Any required field sends the user to the enrollment form as a
     * new entry; with none, enrollment is submitted directly with an empty model.
     */
    private void checkRegFields() {
        // 判断是否有必填的报名字段，决定跳转的方式
        bind(
                getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(), trainInfo.getItemId())).
                subscribe(
                        new Action1<RegFieldsResult>() {
                            @Override
                            public void call(RegFieldsResult regFieldsResult) {
                                if (regFieldsResult != null) {
                                    if (hasRequiredField(regFieldsResult)) {
                                        openEnrollActivity(false);
                                    } else {
                                        saveEnrollInfo();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showSnackBar(throwable);
                            }
                        }
                );

    }

    /**
     * A returned status of -1 shows the failure toast; any other number shows success, reloads the
     * training and posts an update event. A status that does not parse as an integer is caught and
     * printed with no toast.
     */
    private void saveEnrollInfo() {
        // 无需填写报名信息,直接提交报名
        bind(
                getDataLayer().getTrainService().saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(), trainInfo.getItemId(), new EnrollSavemodel())).
                subscribe(
                        new Action1<SaveuserenrollinfoResult>() {
                            @Override
                            public void call(SaveuserenrollinfoResult saveuserenrollinfoResult) {
                                if (saveuserenrollinfoResult != null) {
                                    try {
                                        String enrollstatus = saveuserenrollinfoResult.getEnrollStatus();

                                        if (Integer.parseInt(enrollstatus) != -1) {
                                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_success_no_audit);
                                            loadTrainInfo();
                                            //更新报名后科目表的状态以及banner显示状态的
                                            EventBus.postEvent("event_update_intro_view");
                                        } else {
                                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_fail_no_audit);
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
                                showSnackBar(throwable);
                            }
                        }
                );
    }

    // 忽略返回值
    private void autoEnroll() {
        // Both callbacks are empty, so failures are not reported either.
        bind(getDataLayer().getTrainService()
                .autoEntroll(ElearningDataModule.PLATFORM.getProjectId(), trainInfo.getItemId()))
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * 判断是否包含必填字段
     *
     * @param regFieldsResult
     * @return
     */
    private boolean hasRequiredField(RegFieldsResult regFieldsResult) {
        // A null or empty field list means no required field; the loop stops at the first required
        // one.
        boolean hasRequire = false;
        if (regFieldsResult.getFieldList() == null || regFieldsResult.getFieldList().size() == 0) {
            return hasRequire;
        }
        for (FieldInfo fieldInfo : regFieldsResult.getFieldList()) {
            if (fieldInfo.isRequire()) {
                hasRequire = true;
                break;
            }
        }
        return hasRequire;
    }

    /**
     * Called with true from onEnrollClick for pending or denied enrollments and with false from
     * checkRegFields for a new one; the training item id goes in as target_id.
     */
    private void openEnrollActivity(boolean isModify) {
        Intent intent = new Intent(this, EleTrainEnrollActivity.class);
        Bundle arguments = new Bundle();
        arguments.putBoolean("EnrollModify", isModify);
        arguments.putInt("target_id", trainInfo.getItemId());
        intent.putExtras(arguments);
        startActivity(intent);
    }

    /**
     * 添加考试tab页
     */
    private void addExamTab() {

        // Runs only while the exam fragment is absent from the list; when it is still null the
        // lookup is for null, which the list never holds. The fragment is built once and reused
        // later, with the train info stored in the shared arguments at that moment.
        if (fragments.indexOf(examFragment) == -1) {
            if (examFragment == null) {
                examFragment = new EleExamInfoListFragment();
                fragmentArgs.putSerializable("train_info", trainInfo);
                examFragment.setArguments(fragmentArgs);
            }
            fragments.add(examFragment);
            tabLayout.addTab(tabLayout.newTab().setText(examFragment.getSubPageTitle()));
            refreshPager();
        }
    }

    /**
     * Removes tab index 2, which holds because addExamTab always appends the exam tab after the
     * two fixed tabs.
     */
    private void removeExamTab() {
        if (fragments.indexOf(examFragment) != -1) {
            fragments.remove(examFragment);
            tabLayout.removeTabAt(2);
            refreshPager();
        }
    }

    /**
     * Pushes the current fragment list into the adapter and resizes the offscreen limit to match.
     */
    private void refreshPager() {
        pagerAdapter.setData(fragments);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * The popup closes before the item is looked up by position. Type 0 is the course manager item
     * and opens the apply list; type 1 shares with the shareInfo built in showTrainInfo.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        headerMenuPopWindow.dismiss();
        EleHeaderMenuItem selectedItem = (EleHeaderMenuItem) headerMenuPopWindow.getDataList().get(index);
        switch (selectedItem.getType()) {
            case 0:
                //友盟统计 培训-顾问（更多功能）
                UmengAnalyticsUtils.eventTrainMoreFuncSelect(EleTrainIntroActivity.this);
                openApplyList();
                break;
            case 1:
                //友盟统计 培训-更多功能-分享
                UmengAnalyticsUtils.eventTrainMoreFuncShare(EleTrainIntroActivity.this);
                EleShareManager.instance().share(this, getDataLayer(), shareInfo);
                break;
        }
    }

    /**
     * Starts course study for this training, passing the project id, the train id as text, the
     * converted course, 0 and the stored training; exceptions are printed.
     */
    private void launchCourse(int trainId, CoursesItem coursesItem) {
        try {
            EleCourseStudyLauncher.goFromTrainContinue(this,
                    ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(trainId),
                    coursesItem.convertPlatformCourse(), 0, trainInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the stored training and jump_from 1 to the course apply list.
     */
    private void openApplyList() {
        Intent intent = new Intent(this, EleTrain2CourseApplyListActivity.class);
        intent.putExtra("train_info", trainInfo);
        intent.putExtra("jump_from", 1);
        startActivity(intent);
    }

    /**
     * Requires a logged-in user and a rendered training with an id. Status -1 starts enrollment
     * through checkRegFields; pending (0) and denied (1) reopen the form in modify mode; other
     * states do nothing.
     */
    private void onEnrollClick() {
        if (!LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
            return;
        }
        if (trainInfo == null || trainInfo.getItemId() == null) {
            return;
        }
        switch (trainInfo.getEnrollStatus()) {
            case VIEW_STATE_INIT:  //未报名 显示报名按钮
                checkRegFields();
                break;
            case VIEW_STATE_WAITING_FOR_REVIEW:  //待审核 显示报名信息
                openEnrollActivity(true);
                break;
            case VIEW_STATE_DENY: //已拒绝 显示报名信息
                openEnrollActivity(true);
                break;
        }

    }
}
