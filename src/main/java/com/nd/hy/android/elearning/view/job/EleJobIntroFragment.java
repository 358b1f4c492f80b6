/*
 * Shows the introduction screen for one job position: a logo, a header title, a tip naming the
 * user's current job, an action button, and three tabs. initData reads the job id, builds the
 * views and tabs, then starts two loaders. One loader delivers ProjectJobInfo to onDataLoaded,
 * which binds the header and logo and passes the info to the tabs. The other delivers the user's
 * CurrentJob, which sets the tip and button. onResume and a successful job change both re-request
 * the job info from the job service. Button listeners read mProjectJobInfo when clicked, so they
 * act on the most recently bound data.
 */
package com.nd.hy.android.elearning.view.job;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.account.AccountManager;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.loader.CourseLoaderFactory;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.util.ToastHelper2;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.course.CourseLauncher;
import com.nd.hy.android.elearning.view.job.adapter.JobIntroPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.loader.OnDataLoadedListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 职务介绍
 */
public class EleJobIntroFragment extends BaseEleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.OnConfirmListener, OnDataLoadedListener<ProjectJobInfo> {
    public static final String TAG = EleJobIntroFragment.class.getSimpleName();
    /**
     * Both loader ids are generated once per class load, so every instance shares the same pair.
     */
    private static final int mJobLoaderId = generateLoaderId();
    private static final int mCurrentJobLoaderId = generateLoaderId();
    @Restore(value = "user_id")
    private String mUserId = AccountManager.getInstance().getUserId();
    /**
     * Not used by the shown code.
     */
    String mAccountId = AccountManager.getInstance().getAccountId();
    @Restore(value = "job_id")
    private String mJobId;
    private SimpleDraweeView mLogoView;
    private TextView mTipsView;
    /**
     * Set only by bindJobInfo; stays null until the first job info arrives, and click handlers
     * check for that.
     */
    private ProjectJobInfo mProjectJobInfo;
    private Button mActionButton;
    private RelativeLayout mWaitLayout;
    private SimpleHeader mHeader;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private JobIntroPagerAdapter mPagerAdapter;
    /**
     * List order decides tab order: intro, courses, exams.
     */
    private ArrayList<BaseStudyTabFragment> mTabFragments = new ArrayList<>();
    private EleJobIntroSubFragment mSubFragment;
    private EleJobIntroCourseFragment mCourseFragment;
    private EleJobIntroExamFragment mExamFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the loaders are created, because the job-info loader is built with
        // mJobId.
        readJobIdFromIntent();
        initViews();

        // Initialising the loaders after initViews ensures onDataLoaded and updateCurrentJobView
        // find their views already set.
        getLoaderManager().initLoader(mJobLoaderId, null, CourseLoaderFactory.createProjectJobInfoLoader(mUserId, mJobId, this));
        getLoaderManager().initLoader(mCurrentJobLoaderId, null, CourseLoaderFactory.createCurrentJobLoader(mUserId, new OnDataLoadedListener<CurrentJob>() {
            @Override
            public void onDataLoaded(CurrentJob currentJob) {
                try {
                    // Only a current job that has an item id updates the view here; a null result
                    // leaves the tip and button as bindJobInfo set them.
                    if (currentJob != null && currentJob.getItemId() != null) {
                        updateCurrentJobView(currentJob);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
    private void readJobIdFromIntent() {
        // The intent carries the id as an int, and the field stores it as a string, for example 15
        // becomes "15". With no extra the id is "0".
        this.mJobId = "" + getActivity().getIntent().getIntExtra("job_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the job info on every resume. The result is not bound here; the subscriber
        // only hides the wait layout.
        loadProjectJobInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadProjectJobInfo() {
        bindLifecycle(getDataLayer().getJobService().getProjectJobInfo(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo projectJobInfo) {
                        if (projectJobInfo != null) {
                            mWaitLayout.setVisibility(View.GONE);
                        }
                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        showError(throwable);
                        // The wait layout is hidden on failure too, so the screen is not left
                        // covered after an error.
                        mWaitLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        mTipsView = (TextView) getView().findViewById(R.id.ele_tv_job_tips);
        mLogoView = (SimpleDraweeView) getView().findViewById(R.id.ele_job_intro_logo);
        mWaitLayout = (RelativeLayout) getView().findViewById(R.id.re_ele_wait);
        mActionButton = (Button) getView().findViewById(R.id.btn_ele_job_set);
        mHeader = (SimpleHeader) getView().findViewById(R.id.ele_simple_header);
        mHeader.setCenterText(getResources().getString(R.string.ele_str_job_position_intro));
        mHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.ele_header_primary));
        mHeader.setLeftView(R.drawable.ele_ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mTabLayout = (TabLayout) getView().findViewById(R.id.ele_fg_job_intro_indicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.ele_fg_job_intro_container);
        // Depends on mTabLayout and mViewPager having been found first.
        initTabs();
    }

    private void initTabs() {
        mSubFragment = new EleJobIntroSubFragment();
        mCourseFragment = new EleJobIntroCourseFragment();
        mExamFragment = new EleJobIntroExamFragment();
        mTabFragments.add(mSubFragment);
        mTabFragments.add(mCourseFragment);
        mTabFragments.add(mExamFragment);
        mPagerAdapter = new JobIntroPagerAdapter(getActivity(), getChildFragmentManager(), mTabFragments);
        mViewPager.setAdapter(mPagerAdapter);

        // setupWithViewPager keeps the tabs in step with swipes.
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // A limit of 3 is at least the two neighbours needed to keep all three pages alive when
        // one is shown.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index.
                mViewPager.setCurrentItem(tab.getPosition());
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
     * Sends mJobId, not the argument, to the job service as the user's new job.
     */
    private void setCurrentJob(final ProjectJobInfo job) {
        bindLifecycle(getDataLayer().getJobService().setMyJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine projectJobMine) {

                        if (projectJobMine != null) {
                            // On success, shows a toast with the new job's title and reloads the
                            // job info, which refreshes the screen.
                            String title = projectJobMine.getCurrentJob().getTitle();
                            ToastHelper2.show(String.format(getActivity().getString(R.string.ele_str_job_set_suc), title));
                            loadProjectJobInfo();
                        }

                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }


    @Override
    public void onDataLoaded(ProjectJobInfo data) {
        if (data != null) {
            try {
                bindJobInfo(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindJobInfo(ProjectJobInfo data) {
        this.mProjectJobInfo = data;
        // The logo view's tag holds the last URL loaded, so a repeated bind with the same URL
        // skips reloading the image.
        if (mLogoView.getTag() == null || !mLogoView.getTag().toString().equals(data.getLogoUrl())) {
            mLogoView.setImageURI(Uri.parse(data.getLogoUrl()));
            mLogoView.setTag(data.getLogoUrl());
        }
        mActionButton.setTag(data);
        // A null current job goes to updateCurrentJobView's branch for users with no job.
        updateCurrentJobView(data.getCurrentJob() != null ? data.getCurrentJob().convertToCurrentJob() : null);
        // Replaces the fixed header text set in initViews with the job's own title.
        mHeader.setCenterText(data.getTitle());
        dispatchJobToFragments(mProjectJobInfo);
        if (mWaitLayout != null) {
            mWaitLayout.setVisibility(View.GONE);
        }
    }

    private void startCourse(String targetId, CoursesItem cItem) {
        try {
            CourseLauncher.start(getActivity(), ElearningDataModule.PLATFORM.getProjectId(), targetId, cItem.convertPlatformCourse(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both the current-job loader and bindJobInfo, so whichever call runs last sets
     * the tip and button. The button has three modes. If this screen's job is the current one and
     * no course was learned yet, it shows start. If this job is current and a course was learned,
     * it shows continue. Any other job shows set-job. Example: with mJobId "12" and a current job
     * whose item id is "12" and no last course, the button starts the first course of
     * mProjectJobInfo.
     */
    private void updateCurrentJobView(final CurrentJob data) {
        if (data != null) {
            mTipsView.setText(String.format(getActivity().getString(R.string.ele_str_my_job_tips), data.getTitle()));
            if (mJobId.equals(data.getItemId())) {
                if (data.getLastLearnCourse() == null) {
                    mActionButton.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                    mActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The first course in the list is the one started; an empty or missing
                            // list makes the click do nothing.
                            if (mProjectJobInfo != null && mProjectJobInfo.getCourses() != null && mProjectJobInfo.getCourses().size() > 0) {
                                CoursesItem course = mProjectJobInfo.getCourses().get(0);
                                startCourse(mProjectJobInfo.getCurrentJob().getItemId(), course);
                            }
                        }
                    });

                } else {
                    mActionButton.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                    mActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continue launches the last-learned course of the current job
                            // recorded in mProjectJobInfo.
                            if (mProjectJobInfo != null && mProjectJobInfo.getCurrentJob() != null && mProjectJobInfo.getCurrentJob().getLastLearnCourse() != null) {
                                startCourse(mProjectJobInfo.getCurrentJob().getItemId(), mProjectJobInfo.getCurrentJob().getLastLearnCourse().convertCourseCousrse());
                            }
                        }
                    });
                }
            } else {
                mActionButton.setText(getActivity().getString(R.string.ele_str_set_job_btn));
                mActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProjectJobInfo != null) {
                            // If the bound info already names a current job, the user must confirm
                            // the switch in a dialog whose reply goes to onConfirm. Without one
                            // the job is set at once.
                            if (mProjectJobInfo.getCurrentJob() != null) {
                                EleJobModifyPostionConfirmDialog.show(getActivity(), String.format(
                                        getActivity().getString(R.string.ele_str_job_set_dialog_tips), mProjectJobInfo.getCurrentJob().getTitle()), EleJobIntroFragment.this);
                            } else {
                                setCurrentJob(mProjectJobInfo);
                            }
                        }

                    }
                });
            }
        } else {
            // With no current job the button keeps its existing text, but its click uses the same
            // confirm-or-set logic as the set-job branch.
            mTipsView.setText(R.string.ele_str_my_job_is_null);
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProjectJobInfo != null) {
                        if (mProjectJobInfo.getCurrentJob() != null) {
                            EleJobModifyPostionConfirmDialog.show(getActivity(), String.format(
                                    getActivity().getString(R.string.ele_str_job_set_dialog_tips), mProjectJobInfo.getCurrentJob().getTitle()), EleJobIntroFragment.this);
                        } else {
                            setCurrentJob(mProjectJobInfo);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void dispatchJobToFragments(ProjectJobInfo data) {
        // Only the intro and course tabs receive the job info; the exam tab is not given it here.
        if (mSubFragment != null) {
            mSubFragment.setJobInfo(data);
        }
        if (mCourseFragment != null) {
            mCourseFragment.setJobInfo(data);
        }
    }

    /**
     * The pager callbacks are empty; the tab indicator already follows the pager through
     * setupWithViewPager.
     */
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
    public void onClick(View v) {

    }

    @Override
    public void onConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        // Confirming the dialog sets this screen's job as the user's job, using the info bound at
        // that moment.
        setCurrentJob(mProjectJobInfo);
    }

    @Override
    public void onCancel(EleJobModifyPostionConfirmDialog cDialog) {
    }
}
