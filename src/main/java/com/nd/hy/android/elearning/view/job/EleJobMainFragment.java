/*
 * Shows one job's detail screen: a header, a logo, an intro tab and a course tab, and a block that
 * either lets the user make this job their current job or resume or start studying it. On each
 * resume it restarts two loaders (job info and the user's current job) when the signed-in user has
 * changed, and it always re-requests the job detail through the job service. The loader callbacks
 * bind the data: onUpdate calls bindJobInfo, and the current-job listener calls updateCurrentJob.
 * projectJob holds the last bound job, and the click handlers read it later. Setting the current
 * job goes through requestSetCurrentJob, an optional confirm dialog and then setAsCurrentJob,
 * which reloads the detail on success.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 岗位Main页
 */
public class EleJobMainFragment extends BaseEleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback, IUpdateListener<ProjectJobInfo> {

    public static final String TAG = EleJobMainFragment.class.getSimpleName();

    /**
     * Ids are generated once per class, so every instance uses the same two ids; they keep the
     * job-info loader and the current-job loader apart in the loader manager.
     */
    private static final int jobLoaderId = genLoaderId();
    private static final int currentJobLoaderId = genLoaderId();

    private ProjectJobInfo projectJob;
    private SimpleHeader header;

    private EleJobintroViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private ImageView logoImage;
    private PictureAdaptiveUtil adaptiveUtil;

    private RelativeLayout currentJobContainer;
    private TextView currentJobText;
    private TextView startText;
    private ImageView arrowImage;

    private Button setCurrentJobButton;


    /**
     * The keys match the "job_id" and "job_name" extras that JobListRVAdapter puts on the intent;
     * mJobId is a String, and updateCurrentJob calls equals on it, so it must be non-null by the
     * time current-job data arrives.
     */
    @Restore("job_id")
    private String mJobId;
    @Restore("job_name")
    private String mJobName;

    private EmptyView emptyView;
    private LoadingView loadingView;

    private EleJobIntroSubFragment introFragment;
    private EleJobIntroCourseFragment courseFragment;

    private CommonProgressDlg progressDialog;
    private TabLayout tabLayout;
    //Different users need to reload the data
    private String lastUserId = null;
    /**
     * List order is tab order: the intro tab is at index 0 and the course tab at index 1, both
     * appended once in initTabs.
     */
    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData only restarts the loaders when the user changed, while loadJobDetail runs on
        // every resume, so the detail request repeats even for the same user.
        loadData();
        loadJobDetail();
    }

    private void loadData() {
        String changeUserId = BaseEleDataManager.getUserId();
        // On the first resume lastUserId is null, so both loaders start; later resumes with the
        // same id skip them. If getUserId returns null, lastUserId stays null, so every resume
        // restarts the loaders again.
        if (lastUserId == null || !TextUtils.equals(lastUserId, changeUserId)) {
            lastUserId = changeUserId;
            // restartLoader drops any earlier loader under this id, so data loaded for the
            // previous user is replaced rather than merged; this fragment receives the result in
            // onUpdate.
            getLoaderManager().restartLoader(jobLoaderId, null, EleLoaderFactory.createJobLoader(lastUserId, mJobId, this));
            getLoaderManager().restartLoader(currentJobLoaderId, null, EleLoaderFactory.createJobListCurJobLoader(lastUserId, new IUpdateListener<CurrentJob>() {
                @Override
                public void onUpdate(CurrentJob currentJob) {
                    try {
                        // A null current job, or one without an item id, leaves the block in
                        // whatever state the job-info binding last set.
                        if (currentJob != null && currentJob.getItemId() != null) {
                            updateCurrentJob(currentJob);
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
     * Returns null until onUpdate has bound a job with a non-zero id.
     */
    public ProjectJobInfo getJob() {
        return projectJob;
    }

    /**
     * Load岗位Detail
     */
    private void loadJobDetail() {
        // On success this only changes visibility: a job with an item id hides the loading view,
        // and anything else shows the empty hint. On error the loading view is hidden but the
        // empty view is not shown. The job fields are bound through onUpdate, not here.
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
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
                        showSnackBar(throwable);
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {

        // getView() is dereferenced directly, so this must run after the layout is inflated, as it
        // does from afterCreate.
        logoImage = (ImageView) getView().findViewById(R.id.ele_job_intro_logo);
        adaptiveUtil = new PictureAdaptiveUtil(getActivity());
        adaptiveUtil.resizeView(logoImage);

        emptyView = (EmptyView) getView().findViewById(R.id.ele_fg_job_intro_empty);
        loadingView = (LoadingView) getView().findViewById(R.id.ele_fg_job_intro_loading);

        currentJobContainer = (RelativeLayout) getView().findViewById(R.id.rl_current_job_container);
        currentJobText = (TextView) getView().findViewById(R.id.tv_job_list_current_job);
        startText = (TextView) getView().findViewById(R.id.tv_job_list_start);
        arrowImage = (ImageView) getView().findViewById(R.id.iv_job_list_arrow_right);

        setCurrentJobButton = (Button) getView().findViewById(R.id.ele_fg_job_intro_set_current_job);


        header = (SimpleHeader) getView().findViewById(R.id.ele_simple_header);

        // This is a fallback title used when no name was passed in; bindJobInfo later replaces the
        // header text with the loaded job's title.
        if (TextUtils.isEmpty(mJobName)) {
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }

        // check RTL direction
        header.setCenterText(mJobName);
        header.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.setPadding(20, 0, 20, 0);
        // In right-to-left layouts the back button is bound on the right side, so it stays at the
        // start edge. Both branches only finish the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }


        tabLayout = (TabLayout) getView().findViewById(R.id.ele_fg_job_intro_indicator);
        viewPager = (ViewPager) getView().findViewById(R.id.ele_fg_job_intro_container);

        // dialog
        progressDialog = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);

        initTabs();
    }

    /**
     * Initialize the intro and course tabs
     */
    private void initTabs() {
        // Both tabs receive the same bundle, so each one reads the same job_id argument.
        Bundle bundle = new Bundle();
        bundle.putString("job_id", mJobId);

        introFragment = new EleJobIntroSubFragment();
        introFragment.setArguments(bundle);

        courseFragment = new EleJobIntroCourseFragment();
        courseFragment.setArguments(bundle);

        tabFragments.add(introFragment);
        tabFragments.add(courseFragment);
        pagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // Setting the limit to the tab count (2) keeps both tab fragments alive while switching,
        // so neither is rebuilt when it scrolls off screen.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        // This listener makes tab selection drive the pager page directly.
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

    /**
     * 设置当前岗位
     */
    private void setAsCurrentJob(ProjectJobInfo job) {
        // The request sends mJobId and does not use the job argument. The progress dialog is shown
        // before the call and dismissed on both the success path and the error path.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        }

        progressDialog.show();
        bindLifecycle(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine jobMine) {
                        // On a non-null reply, the new current job's title goes into the success
                        // toast, and the detail is requested again to refresh the screen.
                        if (jobMine != null) {
                            String title = jobMine.getCurrentJob().getTitle();
                            ToastUtil.toast(String.format(getActivity().getString(R.string.ele_str_job_set_suc), title));

                            loadJobDetail();
                        }

                        progressDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        progressDialog.dismiss();
                    }
                });
    }


    //处理岗位详情
    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            // Only a job with a non-zero item id is bound and the empty view hidden. Exceptions
            // are printed and swallowed, so a bad record leaves the previous display in place.
            if (job != null && job.getItemId() != 0) {
                bindJobInfo(job);
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the job in projectJob for the click handlers. The logo's tag, keyed by the view id,
     * remembers the last requested URL. On the first bind the tag is null, so Glide loads the
     * image; a later bind with the same URL skips the reload.
     */
    private void bindJobInfo(ProjectJobInfo job) {
        try {
            projectJob = job;
            String imgUrl = job.getLogoUrl();
            if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(imgUrl)) {
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(logoImage);
                logoImage.setTag(logoImage.getId(), imgUrl);
            }
            //the corresponding JobItem for training Continue or Start
            startText.setTag(job);
            // The current job embedded in the job info is converted before use. Passing null
            // instead switches the block to the "not current" state, which shows the set button.
            if (job.getCurrentJob() != null && job.getCurrentJob().getItemId() != null) {
                updateCurrentJob(job.getCurrentJob().convertToCurrentJob());
            } else {
                updateCurrentJob((CurrentJob) null);
            }

            header.setCenterText(job.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开课程Detail
    private void startCourse(String targetId,CoursesItem cItem) {
        try {
            // Exceptions, for example a null course item, are printed and swallowed, so a failed
            // launch does nothing visible.
            EleCourseStudyLauncher.goFromJobContinue(getActivity(), ElearningDataModule.PLATFORM.getProjectId(), targetId, cItem.convertPlatformCourse(), 0, projectJob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tip text shows the current job's title cut to 26 characters with "...". If the current
     * job is this page's job (state 2), the container is shown and the button hidden, and tapping
     * the container continues or starts study. Otherwise (state 1), the container is hidden and
     * the button shown, and tapping the button requests setting this job as current.
     */
    private void updateCurrentJob(CurrentJob currentJob) {
        if (currentJob != null) {
            try {
                currentJobText.setText(String.format(getActivity().getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(currentJob.getTitle(), 26, "...")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //If the current岗位即为目前岗位
            if (mJobId.equals(currentJob.getItemId())) {
                if (currentJobContainer.getVisibility() == View.GONE) {
                    currentJobContainer.setVisibility(View.VISIBLE);
                }
                updateButtonState(2);

                //If a lesson has been studied in a course
                if (currentJob.getLastLearnCourse() != null && currentJob.getLastLearnCourse().getItemId() != null) {
                    startText.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                    currentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click re-reads projectJob at tap time instead of the currentJob
                            // captured here, so it follows the latest bound data; the launch
                            // target is the current job's item id.
                            if (projectJob != null && projectJob.getCurrentJob() != null && projectJob.getCurrentJob().getLastLearnCourse() != null && projectJob.getCurrentJob().getLastLearnCourse().getItemId() != null) {
                                startCourse(projectJob.getCurrentJob().getItemId(), projectJob.getCurrentJob().getLastLearnCourse().convertCourseCousrse());
                            }
                        }
                    });
                //If you haven't studied a lesson yet
                } else {
                    startText.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                    currentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starting fresh opens the first course in the job's list, with mJobId
                            // as the target; an empty or missing list only shows a toast.
                            if (projectJob != null && projectJob.getCourses() != null && projectJob.getCourses().size() > 0) {
                                CoursesItem course = projectJob.getCourses().get(0);
                                startCourse(mJobId, course);
                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                }
            } else {
                updateButtonState(1);
                setCurrentJobButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSetCurrentJob();
                    }
                });
            }

        } else {
            updateButtonState(1);
            setCurrentJobButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetCurrentJob();
                }
            });
        }
    }

    /**
     * 请求设置当前岗位
     */
    private void requestSetCurrentJob() {

        // Nothing happens when the login check fails. Nothing happens either if projectJob is
        // still null, because no job info has been bound yet.
        FragmentActivity fragmentActivity = getActivity();
        if (!LoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager())) {
            return;
        }

        if (projectJob != null) {
            // If the user already has a current job, a dialog naming it asks for confirmation, and
            // doConfirm then performs the change. With no current job, the change is made at once.
            if (projectJob.getCurrentJob() != null && !TextUtils.isEmpty(projectJob.getCurrentJob().getItemId())) {
                EleJobModifyPostionConfirmDialog.showConfirmDialog(fragmentActivity, String.format(getActivity().getString(R.string.ele_str_job_set_dialog_tips), projectJob.getCurrentJob().getTitle()), this);
            } else {
                setAsCurrentJob(projectJob);
            }
        }
    }

    
    /**
     * Update button state
     *
     * @param state 1: not the current job; 2: the current job
     */
    private void updateButtonState(int state) {
        // State 1 gives container GONE and button VISIBLE; state 2 gives container VISIBLE and
        // button GONE; any other value would show both.
        currentJobContainer.setVisibility(1 == state ? View.GONE : View.VISIBLE);
        setCurrentJobButton.setVisibility(2 == state ? View.GONE : View.VISIBLE);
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

    }

    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        // The confirm dialog calls this back; it sets the job, while doCancel leaves everything
        // unchanged.
        setAsCurrentJob(projectJob);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }

}
