/*
 * Shows the courses of one job in a vertical list, as a tab of the job introduction. The job id
 * comes from the fragment arguments. On each resume where the current user differs from the last
 * one seen, a loader keyed by user and job is restarted and a separate service request fetches the
 * job. Loader results reach onUpdate, which hands them to bindView to fill the adapter or show the
 * empty hint. The service request only decides the empty hint and hides the loading view.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleJobIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobInfo> {

    /** 日志的标记 */
    public static final String TAG = EleJobIntroCourseFragment.class.getSimpleName();
    /** loader 的 ID */
    private static final int loaderId = genLoaderId();

    /**
     * Replaced by the job's own course list in bindView; initViews resets it to a fresh empty
     * list.
     */
    private List<CoursesItem> courses = new ArrayList<>();
    private CourseListRVAdapter adapter;

    @Restore("job_id")
    private String mJobId;
    private String userId;

    private LinearLayoutManager layoutManager;
    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();

    private LoadingView loadingView;
    private EmptyView emptyView;

    private RecyclerView recyclerView;
    /**
     * Last job passed to bindView. It is kept even when the adapter does not exist yet, so
     * initViews can bind it once the views are built.
     */
    private ProjectJobInfo jobInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The id must be read before any loading, because onResume uses mJobId to build both the
        // loader and the request.
        loadJobId();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断用户是否发生了变化，如用户的发生变化就重新刷新

            String changeUserId = BaseEleDataManager.getUserId();
            // userId starts null, so the first resume always loads. Later, switching from user A
            // to user B reloads, while resuming again as A does nothing.
            if (userId == null || !userId.equals(changeUserId)) {
                userId = changeUserId;
                getLoaderManager().restartLoader(loaderId, null, EleLoaderFactory.createJobLoader(userId, mJobId, this));
                loadJobInfo();
            }




    }

    private void loadJobId() {
        Bundle bundle = getArguments();
        // Expects arguments holding "job_id"; a missing key leaves mJobId null.
        mJobId = bundle.getString("job_id");
    }

    private void loadJobInfo() {
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(
                new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        // A null job, or one without an item id, counts as empty. The course list
                        // itself is filled through the loader, not here.
                        if (job == null || job.getItemId() == null) {
                            emptyView.setTvHintText(R.string.ele_job_intro_empty);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The loading view is hidden whether or not the job was empty, and also in
                        // the error branch below.
                        loadingView.setVisibility(View.GONE);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "" + throwable.getMessage());
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );
    }

    public void bindView(ProjectJobInfo job) {
        try {
            this.jobInfo = job;
            // Before initViews the adapter is null, so only jobInfo is stored and nothing is
            // drawn.
            if (adapter != null) {
                // A null job, a null course list or zero courses all fall to the empty hint, and
                // the adapter keeps whatever data it held before.
                if (job != null && job.getCourses() != null && job.getCourses().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    courses =  job.getCourses();
                    adapter.setData(courses);
                    adapter.setTargetId(job.getItemId());
                    adapter.setJobInfo(job);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setTvHintText(getString(R.string.ele_course_list_empty));
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        recyclerView = findViewCall(R.id.rv_job_intro_course_list);
        emptyView = findViewCall(R.id.ele_job_intro_course_empty);
        loadingView = findViewCall(R.id.ele_job_intro_course_loading);
        emptyView.setLayoutGravity(RelativeLayout.CENTER_HORIZONTAL);
        emptyView.setLayoutMargin(0, 70, 0, 0);
        adapter = new CourseListRVAdapter(getActivity());
        courses = new ArrayList<>();

        // Replays a job that reached bindView before the adapter existed.
        if (jobInfo != null) {
            bindView(jobInfo);
        }

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onUpdate(ProjectJobInfo projectJobs) {
        // Null loader results are ignored, so the list keeps what it already shows.
        if (projectJobs != null) {
            try {
                bindView(projectJobs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }


}
