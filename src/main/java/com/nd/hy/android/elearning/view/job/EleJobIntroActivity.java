/*
 * Shows one job's details screen: logo, title, two tabs of sub-content and courses, and an action
 * area that depends on the user's current job. On each resume, loadJobDetail requests the job.
 * When the user id has changed, refreshUserJob also restarts two loaders: the job loader delivers
 * to onUpdate, which binds the job, and the current-job loader feeds showCurrentJob.
 * showCurrentJob shows one of two things. If this job is the user's current job, it shows a start
 * or continue entry. Otherwise it shows a set-as-my-job button. That button goes through
 * applyForJob, an optional confirm dialog and setAsMyJob, which reloads the details after success.
 */
package com.nd.hy.android.elearning.view.job;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 职位详情Activity
 */
public class EleJobIntroActivity extends BaseEleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback, IUpdateListener<ProjectJobInfo>{

    public static final String TAG = EleJobMainFragment.class.getSimpleName();
    private static final int jobLoaderId = genLoaderId();
    private static final int jobListLoaderId = genLoaderId();

    /**
     * Its key "job_id" is also the argument key initTabs hands to both tab fragments.
     */
    @Restore("job_id")
    private String mJobId;

    /**
     * Starts as null so that the first onResume always starts the loaders. Afterwards it holds the
     * user the loaders were built for.
     */
    @Restore("user_id")
    private String mUserId = null;

    @Restore("job_name")
    private String mJobName;

    /**
     * Set only in bindJobInfo. The click handlers, applyForJob, doConfirm and getJob read it and
     * must cope with it still being null.
     */
    private ProjectJobInfo job;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;



    private EleJobintroViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
       private ImageView logoView; // 职位logo

    private PictureAdaptiveUtil pictureUtil; //职位logo大小自适应功能工具类
    private RelativeLayout currentJobContainer;
    private TextView currentJobText;
    private TextView startText;
    private ImageView arrowView;

    private Button setCurrentJobButton;

    private EmptyView emptyView;
    private LoadingView loadingView;


    private EleJobIntroSubFragment subFragment;
    private EleJobIntroCourseFragment courseFragment;

    private TabLayout tabLayout;

    private ArrayList<BaseStudyTabFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }


    @Override
    protected void afterCreate(Bundle bundle){
        initViews();
    }

    @Override
    public void onResume() {
        // Both calls run on every resume, so returning to the screen re-requests the job details.
        // The loaders restart only when the user changed.
        super.onResume();
        refreshUserJob();
        loadJobDetail();
    }

    /**
     * 加载当前用户的职位信息
     */
    private void refreshUserJob(){

        // Restarts loaders only on first resume or after the logged-in user id differs from the
        // one stored, for example after switching accounts.
        if(mUserId == null || !mUserId.equals(BaseEleDataManager.getUserId())){
            mUserId = BaseEleDataManager.getUserId();
            // This activity is the update listener, so job data from this loader arrives in
            // onUpdate.
            getSupportLoaderManager().restartLoader(jobLoaderId, null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            // The current-job result goes straight to showCurrentJob, possibly before or after
            // onUpdate has bound the job. It is ignored when there is no current job id.
            getSupportLoaderManager().restartLoader(jobListLoaderId, null, EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>(){
                @Override
                public void onUpdate(CurrentJob currentJob) {
                    handleCurrentJob(currentJob);
                }

                public void handleCurrentJob(CurrentJob currentJob){
                    try {
                        if(currentJob != null && currentJob.getItemId() != null) {
                            showCurrentJob(currentJob);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取项目job
     */
    public ProjectJobInfo getJob(){
        return job;
    }

    /**
     * 加载职位详情
     */
    private void loadJobDetail(){

        // Subscribed through bind. This request only decides loading and empty-view visibility,
        // while binding the job itself happens in onUpdate.
        bind(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(
                new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                    handleJob(job);
                    }
                    public void handleJob(ProjectJobInfo job){
                        // A job with an item id hides the loading view. A null job or missing id
                        // shows the empty hint instead.
                        if (job != null && job.getItemId() != null) {
                            loadingView.setVisibility(View.GONE);

                        } else {
                            emptyView.setTvHintText(R.string.ele_job_intro_empty);
                            emptyView.setVisibility(View.VISIBLE);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                    // On failure the error is shown in a snackbar and loading stops, but the empty
                    // view is not shown.
                    public void handleError(Throwable throwable){
                        showSnackBar(throwable);
                        loadingView.setVisibility(View.GONE);

                    }
                }
        );
    }


    private void initViews() {
         logoView = (ImageView) findViewById(R.id.ele_job_intro_logo);

        pictureUtil = new PictureAdaptiveUtil(this);

        pictureUtil.resizeView(logoView);

        emptyView = (EmptyView) findViewById(R.id.ele_fg_job_intro_empty);
        loadingView = (LoadingView) findViewById(R.id.ele_fg_job_intro_loading);
        currentJobContainer = (RelativeLayout) findViewById(R.id.rl_current_job_container);
        currentJobText = (TextView) findViewById(R.id.tv_job_list_current_job);
        startText = (TextView) findViewById(R.id.tv_job_list_start);
        arrowView = (ImageView) findViewById(R.id.iv_job_list_arrow_right);
        setCurrentJobButton = (Button) findViewById(R.id.ele_fg_job_intro_set_current_job);
        // Falls back to a generic job-intro string as the toolbar title until bindJobInfo replaces
        // it with the real job title.
        if(TextUtils.isEmpty(mJobName)){
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }
        initToolbar();
        tabLayout = (TabLayout) findViewById(R.id.ele_fg_job_intro_indicator);
        viewPager = (ViewPager) findViewById(R.id.ele_fg_job_intro_container);
        initTabs();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewCall(R.id.job_intro_toolbar);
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
        }
        collapsingToolbar = (CollapsingToolbarLayout) findViewCall(R.id.job_intro_collapsing_toolbar);
        // White title while expanded and black once collapsed.
        collapsingToolbar.setTitle(mJobName);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
    }

    /**
     * 初始化tabs
     */
    private void initTabs(){
        // Both tab fragments share one argument bundle carrying only the job id.
        Bundle bundle = new Bundle();
        bundle.putString("job_id",mJobId);

        subFragment = new EleJobIntroSubFragment();
        subFragment.setArguments(bundle);
        courseFragment = new EleJobIntroCourseFragment();
        courseFragment.setArguments(bundle);

        fragments.add(subFragment);
        fragments.add(courseFragment);

        pagerAdapter = new EleJobintroViewPagerAdapter(this, getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null){
            tabLayout.setupWithViewPager(viewPager);
        }

        // With two fragments the limit is 2, which keeps both tabs alive while swiping instead of
        // recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Keeps the pager in step when a tab is tapped. Unselect and reselect need no action.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EleJobIntroActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 将该职位设为我的职位
     */
    private void setAsMyJob(ProjectJobInfo job){
        // Sends the change for mJobId. The job argument is not read here.
        bind(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine jobMine) {
                        handleJobMine(jobMine);
                    }
                    public void handleJobMine(ProjectJobMine jobMine){
                        // A null result gives no feedback. Otherwise the new current job's title
                        // is put into the success toast.
                        if(jobMine != null){
                            String title = jobMine.getCurrentJob().getTitle();
                            ToastUtil.toast(String.format(getString(R.string.ele_str_job_set_suc), title));
                            // Reloading the details lets the screen pick up the changed current
                            // job.
                            loadJobDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable){
                        showSnackBar(throwable);
                    }
                });
    }

    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            // An item id of 0 is treated as no job, and the screen is left unchanged. Any
            // exception while binding is only printed.
            if (job != null && job.getItemId() != 0) {//已有职业
                bindJobInfo(job);
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示简介信息
     */
    private void bindJobInfo(final ProjectJobInfo job){

        try {
            this.job = job;
            String imgUrl = job.getLogoUrl();
            // The last loaded URL is cached as a view tag keyed by the logo's own id, so Glide
            // reloads only when the URL changes between updates.
            if (logoView.getTag(logoView.getId()) == null || !(logoView.getTag(logoView.getId()).toString().equals(imgUrl))) {
                Glide.with(this).load(imgUrl).placeholder(R.drawable.ele_default_3)
                        .crossFade().into(logoView);
                logoView.setTag(logoView.getId(), imgUrl);
            }
            startText.setTag(job);
            // A job without a current job or current-job id is passed as null, which makes
            // showCurrentJob show the set-as-my-job button.
            if (job.getCurrentJob() != null && job.getCurrentJob().getItemId() != null) { //如果有职业
                showCurrentJob(job.getCurrentJob().convertToCurrentJob());
            }else{
                showCurrentJob((CurrentJob) null);
            }
            this.collapsingToolbar.setTitle(job.getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始学习课程
     */
    private void startStudyCourse(String targetId, CoursesItem cItem){
        try {
            EleCourseStudyLauncher.goFromJob(this, ElearningDataModule.PLATFORM.getProjectId(), targetId, cItem.convertPlatformCourse(), 0, job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前职位下的操作状态
     */
    private void showCurrentJob(CurrentJob currentJob){
        if (currentJob!=null){
            try{

                // The current job title is limited to 26 characters with an ellipsis before it is
                // put into the tip text.
                currentJobText.setText(String.format(getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(currentJob.getTitle(),26,"...")));
            }catch (Exception e){
                e.printStackTrace();
            }
            // String comparison of the screen's job id against the user's current job id decides
            // which action area is shown.
            if (mJobId.equals(currentJob.getItemId())){//如果当前职位与选中职位相同

                if (currentJobContainer.getVisibility()==View.GONE){
                    currentJobContainer.setVisibility(View.VISIBLE);
                }
                updateActionState(2);
                // With no last-learned course, the entry reads start and opens the job's first
                // course. Otherwise it reads continue and opens the last-learned course.
                if (currentJob.getLastLearnCourse() == null || currentJob.getLastLearnCourse().getItemId() == null) {//第一次安排学习
                    startText.setText(getString(R.string.ele_str_job_start_btn));
                    currentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks again at click time, because job may still be null or have no
                            // courses. An empty list shows a toast instead.
                            if (job != null && job.getCourses() != null && job.getCourses().size() > 0) {

                                CoursesItem course = job.getCourses().get(0);
                                startStudyCourse(job.getCurrentJob().getItemId(), course);

                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                } else {//继续学习
                    startText.setText(getString(R.string.ele_str_job_continue_btn));
                    currentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (job != null && job.getCurrentJob() != null && job.getCurrentJob().getLastLearnCourse() != null
                                    && job.getCurrentJob().getLastLearnCourse().getItemId() != null) {
                                // The last-learned course is converted to a course item and given
                                // a logo from CoursceUtil, because it is not taken from the job's
                                // course list.
                                CoursesItem cItem = job.getCurrentJob().getLastLearnCourse().convertCourseCousrse();
                                cItem.setLogoUrl(CoursceUtil.getLastLogoUrl(job));
                                startStudyCourse(job.getCurrentJob().getItemId(), cItem);
                            }
                        }
                    });
                }
            }else{//不同职位

                // This branch also logs an apply event on click. The null-current-job branch below
                // does not.
                updateActionState(1);
                setCurrentJobButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyForJob();
                        UmengAnalyticsUtils.eventJobApply(EleJobIntroActivity.this);
                    }
                });
            }
        }else{
            // With no current job, only the set-as-my-job button is offered.
            updateActionState(1);
            setCurrentJobButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyForJob();
                }
            });
        }
    }

    /**
     * 选择职位
     */
    private void applyForJob(){
        // Does nothing unless the login check passes and the job has been bound.
        if(LoginValidateUtil.loginValidate(getSupportFragmentManager()) && job != null){
            // Asks for confirmation, naming the existing job, only when the user already has one.
            // Otherwise the job is set directly.
            if(job.getCurrentJob() != null && ! TextUtils.isEmpty(job.getCurrentJob().getItemId())){
                EleJobModifyPostionConfirmDialog.showConfirmDialog(this, String.format(getString(R.string.ele_str_job_set_dialog_tips), job.getCurrentJob().getTitle()), this);
            }else {
                setAsMyJob(job);
            }
        }
    }
    /**
     * 设置当前职位action显示状态
     *
     * @param state 1: "我的职位"未显示状态
     *              2  "我的职位"已显示状态
     */
    private void updateActionState(int state) {
        // State 1 hides the container and shows the button, and state 2 does the reverse. Any
        // other value makes both visible.
        currentJobContainer.setVisibility(1 == state ? View.GONE : View.VISIBLE);
        setCurrentJobButton.setVisibility(2 == state ? View.GONE : View.VISIBLE);
    }

    // ViewPager.OnPageChangeListener接口方法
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

    }

    /**
     * Called when the user confirms replacing their current job. The job bound at that moment is
     * used.
     */
    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        setAsMyJob(job);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
