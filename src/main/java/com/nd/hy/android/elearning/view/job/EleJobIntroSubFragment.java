/*
 * Shows the introduction of one job: course and exam counts with total hours, the pass condition
 * and the description. A wait layout stays up until data arrives, and an empty hint appears when
 * there is no job. afterCreate reads the job id, looks up the views, starts a loader for the user
 * and job whose results reach onUpdate and bindView, and sends a service request that only handles
 * the empty and error cases. Views found through the activity may be null, so bindView checks the
 * text views before writing to them.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

public class EleJobIntroSubFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobInfo> {

    /**
     * 日志的标记
     */
    public static final String TAG = EleJobIntroSubFragment.class.getSimpleName();
    /** loader 的 ID */
    private static final int loaderId = genLoaderId();

    @Restore("job_id") private String mJobId;
    /**
     * Set from the data manager when the fragment is constructed; the annotation marks it as
     * restorable under "user_id".
     */
    @Restore("user_id") private String mUserId = BaseEleDataManager.getUserId();
    private TextView learnCountView;
    private TextView passWayView;
    private TextView detailView;
    private RelativeLayout waitLayout;
    private TextView loadingHintView;
    private EmptyView emptyView;
    private View ratingView;
    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_sub;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the job id and the views must exist before the loader and the request
        // start, because their callbacks use both.
        loadJobId();
        initViews();

        // initLoader reuses a loader already registered under this id instead of creating a new
        // one.
        getLoaderManager().initLoader(loaderId, null, EleLoaderFactory
            .createJobLoader(mUserId, mJobId, this));

        loadJobInfo();
    }

    private void loadJobId() {
        Bundle bundle = getArguments();
        mJobId = bundle.getString("job_id");
    }

    private void loadJobInfo() {
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(
                new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        // Only the empty hint is handled here. Showing it also hides the wait
                        // layout.
                        if (job == null || job.getItemId() == null) {
                            emptyView.setTvHintText(R.string.ele_job_intro_empty);
                            showEmptyState(true);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "" + throwable.getMessage());
                        // On failure only the wait layout is hidden; the empty hint is not shown
                        // here.
                        waitLayout.setVisibility(View.GONE);
                    }
                }
        );
    }


    private void initViews() {
        // These views are searched in the whole activity hierarchy rather than in this fragment's
        // view, so a lookup can return null; ratingView uses findViewCall instead.
        learnCountView = (TextView) getActivity()
            .findViewById(R.id.tv_job_intro_include_learn);
        passWayView = (TextView) getActivity()
            .findViewById(R.id.tv_job_intro_pass_way_description);
        detailView = (TextView) getActivity()
            .findViewById(R.id.tv_job_intro_detail);
        ratingView = findViewCall(R.id.ele_train_intro_sub_rating);
        ratingView.setVisibility(View.GONE);
        waitLayout = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        loadingHintView = (TextView) getActivity().findViewById(R.id.job_intro_sub_loading_hint);
        // The wait layout stays visible until bindView succeeds, the job turns out empty, or the
        // request fails.
        waitLayout.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) getActivity().findViewById(R.id.ele_train_intro_sub_empty);
    }

    /**
     * 绑定view
     *
     * @param job
     */
    public void bindView(ProjectJobInfo job) {
        try {
            //没有数据就提示没有数据
            if (job == null || job.getItemId() == null) {
                emptyView.setTvHintText(R.string.ele_job_intro_empty);
                showEmptyState(true);
            } else {
                emptyView.setVisibility(View.GONE);
                if (learnCountView != null) {
                    // The counts and hours are unboxed here. If any of them is null, the exception
                    // lands in the catch below and the error state is shown.
                    learnCountView.setText(
                        TextUtil.buildTrainLearnContent(getActivity(), job.getCourseCount().intValue(),
                            job.getExamCount().intValue(), job.getTotalHour().doubleValue()));

                }
                if (passWayView != null) {
                    // Without a pass condition the field shows the generic empty-data text.
                    if (job.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(), passWayView, job.getPassCondition().getDescription());
                    } else {
                        passWayView.setText(getString(R.string.ele_empty_data));
                    }
                }

                if (this.detailView != null) {
                    TextUtil.setTextView(getActivity(), this.detailView, job.getDescription());
                }

                // Hidden only after all fields are written, so a failure partway through leaves
                // the wait layout for the catch to reuse.
                waitLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On any exception the empty hint is hidden and the wait layout shown again, with its
            // hint text replaced by the data-error message.
            if (waitLayout != null) {
                showEmptyState(false);
            }
            if (loadingHintView != null) {
                loadingHintView.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }
    }

    /**
     * true shows the empty hint and hides the wait layout; false does the reverse.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_intro_tab_title;
    }

    @Override
    public void onUpdate(ProjectJobInfo projectJobs) {
        // Null results are skipped, so an earlier binding is not replaced by the empty hint.
        if (projectJobs != null) {
            try {
                bindView(projectJobs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
}
