/*
 * Shows the signed-in user's job-based learning plan: a header card for the current job above a
 * pull-to-refresh list of job items. On each resume, if the user id differs from the last one
 * used, it restarts the current-job and job-item loaders and fetches the project's job list from
 * the job service. A current job with an id chains into a job-info loader and a single-job
 * request. The stored job info is used when the header card is tapped, to open either the
 * last-learned course or the job's first course. Pull-to-refresh is turned off while the host
 * pager scrolls and whenever the list is not scrolled to its top.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleJobListFragment extends BaseStudyTabFragment implements View.OnClickListener{
    public static final String TAG = "EleJobListFragment";
    public static final String HEADER_SHOWN = "header_shown";
    //Loader id
    private static final int LOADER_ID_JOBS = genLoaderId();
    //当前职位课程
    private static final int LOADER_ID_CURRENT_JOB = genLoaderId();
    //职位学习的课程详情
    private static final int LOADER_ID_JOB_INFO = genLoaderId();


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private RelativeLayout mCurrentJobContainer;
    private TextView mTvCurrentJob;
    private TextView mTvStart;
    private ImageView mIvArrowRight;

    /**
     * Set by the current-job loader callback. A null value or a blank item id leaves the header
     * card without a click listener, so onClick only runs while a job with an id is bound.
     */
    private CurrentJob mCurrentJob;
    /**
     * Replaced only when the job-info loader returns an item with a non-blank id, so a later empty
     * result keeps the previous info.
     */
    private ProjectJobInfo mProjectJobInfo;
    private JobListRVAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SimpleHeader mSimpleHeader;
    /**
     * Read from the fragment arguments in setupViews; false hides the header with the back button.
     */
    private boolean mHeaderShown = false;
    /**
     * Only the first loadProjectJobs call starts the spinner itself, because the refresh paths
     * start it before calling. It is cleared only on success, so after a failed first load the
     * next call shows the spinner again.
     */
    private boolean mFirstLoad=true;
    /**
     * Makes the analytics job event fire once per fragment instance, not on every resume.
     */
    private boolean mFirstResume = true;
    /**
     * User id the loaders were last started with; onResume compares it with the current id to
     * decide whether to reload.
     */
    private String mUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mFirstResume){
            mFirstResume = false;
            //友盟
            UmengAnalyticsUtils.eventJob(getActivity());
        }

        final String changeUserId = BaseEleDataManager.getUserId();
        // Reloads when no id is recorded yet, or when the id changed. For example, mUserId "a"
        // with current id "b" reloads, while "a" with "a" does nothing, so coming back from a
        // course does not refetch. If the current id is null, mUserId stays null and every resume
        // reloads.
        if(mUserId == null || mUserId.equals("") || !mUserId.equals(changeUserId)){
            mUserId = changeUserId;
            loadData();
            loadProjectJobs();
        }
    }

    /**
     * Turns pull-to-refresh off while the host pager scrolls, so a horizontal swipe does not start
     * a refresh, and turns it back on when the scroll stops.
     */
    @ReceiveEvents(name = {"viewpager_scrolling"})
    private void onReceiveEvents(boolean scrolling) {
        // Nothing happens until initViews has assigned the refresh layout.
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(!scrolling);
        }
    }

    @ReceiveEvents(name = {"event_fresh_home"})
    private void onTabRefresh(String targetTab) {
        // Only the tab that is not hidden reacts to the shared refresh event. It scrolls to the top
        // only when the adapter already holds items.
        if(!isHidden()) {
            mSwipeRefreshLayout.setRefreshing(true);
            if(mAdapter != null && mAdapter.getItemCount() > 0){
                mRecyclerView.scrollToPosition(0);
            }
            loadProjectJobs();
        }
    }

    private void loadData() {
        // restartLoader drops any earlier loader with this id, so a user change replaces the
        // previous user's current job rather than reusing it.
        getLoaderManager().restartLoader(LOADER_ID_CURRENT_JOB, null, EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>(){

            @Override
            public void onUpdate(CurrentJob data) {
                bindCurrentJob(data);
            }
            private void bindCurrentJob(final CurrentJob data) {
                try {
                    mCurrentJob = data;
                    updateCurrentJobView();
                    // The header is refreshed even for a null job. Only a non-blank item id
                    // triggers the job-info loader and the single-job request.
                    if(data != null && data.getItemId() != null && !data.getItemId().equals("")){
                        loadCurrentJobInfo();
                        loadProjectJob(data.getItemId());
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // Supplies the rows of the list. The project job list fetched in loadProjectJobs only
        // decides whether the empty view is shown.
        getLoaderManager().restartLoader(LOADER_ID_JOBS, null, EleLoaderFactory.createJobsItemLoader(mUserId, new IUpdateListener<List<JobsItem>>() {

            @Override
            public void onUpdate(final List<JobsItem> data) {
                bindJobs(data);
            }
            private void bindJobs(List<JobsItem> data) {
                try {
                    // A null or empty list clears the adapter's previous rows and leaves the
                    // loading and empty views untouched. The refresh spinner is stopped.
                    if(data != null && data.size()>0){
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mAdapter.setData(new ArrayList<JobsItem>());
                        mAdapter.notifyDataSetChanged();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Needs mCurrentJob to be set first, which bindCurrentJob does before calling this. It reads
     * the user id from BaseEleDataManager at call time rather than using mUserId.
     */
    private void loadCurrentJobInfo() {
        try {
            if(mCurrentJob!=null && !TextUtils.isEmpty(mCurrentJob.getItemId())){
                getLoaderManager().restartLoader(LOADER_ID_JOB_INFO,null,EleLoaderFactory.createJobLoader(BaseEleDataManager.getUserId(), mCurrentJob.getItemId(), new IUpdateListener<ProjectJobInfo>(){

                    @Override
                    public void onUpdate(final ProjectJobInfo data) {
                        bindProjectJobInfo(data);
                    }
                    private void bindProjectJobInfo(ProjectJobInfo data) {
                        try {
                            // A null result, or one with a blank item id, keeps the earlier
                            // mProjectJobInfo. The spinner is stopped either way.
                            if(data != null && data.getItemId() != null && !data.getItemId().equals("")){
                                mProjectJobInfo = data;
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag travels in the arguments bundle and is read back in setupViews. Passing true shows
     * a header whose back button finishes the host activity.
     */
    public static EleJobListFragment newInstance(boolean headerShown) {
        Bundle args = new Bundle();
        args.putBoolean(HEADER_SHOWN, headerShown);
        EleJobListFragment fragment = new EleJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Requests one job of the current project through the job service. A null or blank id returns
     * before any request is made, and a failure is reported through showSnackBar.
     */
    private void loadProjectJob(String jobId) {
        if(jobId == null || jobId.equals("")) return;

        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(),jobId, false)).subscribe(new Action1<ProjectJobInfo>() {
            @Override
            public void call(ProjectJobInfo projectJobInfo) {
                bindProjectJobInfo(projectJobInfo);
            }
            private void bindProjectJobInfo(ProjectJobInfo projectInfo) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            private void handleError(Throwable error) {
                showSnackBar(error);
            }
        });
    }


    private void initViews() {
        mSimpleHeader = (SimpleHeader) mRootView.findViewById(R.id.ele_job_list_simple_header);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_job_swipe);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_job_list);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_job_list_loading);
        // Setting a click listener makes the loading view clickable, so taps on it are consumed
        // instead of reaching the list beneath.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_job_list_empty);

        mCurrentJobContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) mRootView.findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) mRootView.findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) mRootView.findViewById(R.id.iv_job_list_arrow_right);

        // Created here, before setupViews attaches it, because both loader callbacks call setData
        // on it.
        mAdapter = new JobListRVAdapter(getActivity());
    }

    /**
     * Each call issues a new request for the project's job list. Success stops the spinner and
     * shows the empty hint only when the list is null or has no jobs. Failure stops the spinner,
     * shows a snackbar and switches the loading view to a network hint.
     */
    private void loadProjectJobs() {
        if(mFirstLoad){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        bindLifecycle(getDataLayer().getJobService().getProjectJobs(ElearningDataModule.PLATFORM.getProjectId())).subscribe(new Action1<ProjectJobs>() {
            @Override
            public void call(ProjectJobs projectJobs) {
                bindProjectJobs(projectJobs);
            }
            private void bindProjectJobs(ProjectJobs projectInfo) {
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty job list only reveals the empty view. It never clears the adapter,
                // whose rows come from the job-item loader.
                if (projectInfo == null || projectInfo.getJobs() == null || projectInfo.getJobs().size() == 0) {
                    mEmptyView.setTvHintText(R.string.ele_job_list_empty);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mFirstLoad = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            private void handleError(Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
                showSnackBar(error);
                mLoadingView.setTvHint(R.string.ele_net_note_tip1);
                // mFirstLoad is left true here, so a retry after this error starts the spinner
                // itself.
                mLoadingView.finishLoading();
            }
        });
    }


    private void setupViews() {
        // Must come first: every view field used below is null until initViews assigns it.
        initViews();
        if (getArguments() != null) {
            mHeaderShown = getArguments().getBoolean(HEADER_SHOWN);
        }
        if(mHeaderShown) {
            mSimpleHeader.setVisibility(View.VISIBLE);
            mSimpleHeader.setCenterText(getResources().getString(R.string.ele_career_planning));
            mSimpleHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.ele_header_primary));
            // In right-to-left layouts the back button is bound on the right side of the header
            // instead of the left.
            if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
                mSimpleHeader.bindRightView(R.drawable.ele_header_btn_back_selector,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
            }else {
                mSimpleHeader.bindLeftView(R.drawable.ele_header_btn_back_selector,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
            }
        }
        else{
            mSimpleHeader.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull restarts the loading view with the wait hint and reruns only
                // loadProjectJobs. The two loaders are not restarted here; onResume restarts them
                // when the user id changes.
                mSwipeRefreshLayout.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_loading_wait);
                mLoadingView.startLoading();
                loadProjectJobs();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while item 0 is fully visible. For example, once
                // the list scrolls so that position 1 is the first fully visible item, 1 != 0 and
                // pull is disabled. The pager scroll event writes the same flag, so whichever runs
                // last wins.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true : false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void updateCurrentJobView() {
        try {
            // A job with a non-blank id makes the card clickable, with a start or continue label.
            // Otherwise the card shows the no-plan text and hides the button and arrow.
            if (mCurrentJob != null && !TextUtils.isEmpty(mCurrentJob.getItemId())){
                mCurrentJobContainer.setOnClickListener(this);
                // The title goes through StringUtil.getLimitLengthString with limit 26 and suffix
                // "..." before being placed in the format string.
                mTvCurrentJob.setText(String.format(getActivity().getString(R.string.ele_current_planning), StringUtil.getLimitLengthString(mCurrentJob.getTitle(),26,"...")));
                mTvStart.setVisibility(View.VISIBLE);
                mIvArrowRight.setVisibility(View.VISIBLE);
                // The label says continue when the job has a last-learned course with an id, and
                // start otherwise. onClick uses the same test to choose its branch.
                if(mCurrentJob.getLastLearnCourse() != null && mCurrentJob.getLastLearnCourse().getItemId() != null){
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                }else{
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                }

            } else {
                mCurrentJobContainer.setOnClickListener(null);
                mTvCurrentJob.setText(getActivity().getString(R.string.ele_no_planning));
                mTvStart.setVisibility(View.GONE);
                mIvArrowRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any exception from the course conversion or the launch is printed and swallowed, so a bad
     * item leaves the screen as it is.
     */
    private void startJobCourse(String targetId,CoursesItem cItem) {
        try {
            EleCourseStudyLauncher.goFromJobContinue(getActivity(), ElearningDataModule.PLATFORM.getProjectId(), targetId, cItem.convertPlatformCourse(),0,mProjectJobInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the current-job card registers this fragment as its click listener, in
        // updateCurrentJobView.
        if(viewId == R.id.rl_current_job_container){
            try {
                // Continue branch. It also needs job info whose current job has a last-learned
                // course; without that the tap does nothing. The course comes from mCurrentJob,
                // and the logo is taken from mProjectJobInfo.
                if(mCurrentJob.getLastLearnCourse()!=null && mCurrentJob.getLastLearnCourse().getItemId()!=null){
                    if(mProjectJobInfo!=null && mProjectJobInfo.getCurrentJob()!=null&& mProjectJobInfo.getCurrentJob().getLastLearnCourse()!=null){
                        CoursesItem item = mCurrentJob.getLastLearnCourse().convertCourseCousrse();
                        item.setLogoUrl(CoursceUtil.getLastLogoUrl(mProjectJobInfo));
                        startJobCourse(mCurrentJob.getItemId(),item);
                    }
                }else{
                    // Start branch. It opens the first course of the job info, using the job
                    // info's own current-job id as the target. Missing info or an empty course
                    // list shows a toast instead.
                    if(mProjectJobInfo!=null && mProjectJobInfo.getCourses()!=null && mProjectJobInfo.getCourses().size()>0){
                        CoursesItem item = (CoursesItem) mProjectJobInfo.getCourses().get(0);
                        startJobCourse(mProjectJobInfo.getCurrentJob().getItemId(),item);
                    }else {
                        ToastUtil.toast(R.string.ele_course_list_empty);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_career_planning;
    }
}
