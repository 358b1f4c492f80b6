/*
 * Provides the exam tab of a job introduction. The base class gets its layout resource and tab
 * title from here, and afterCreate calls initArguments, initViews and loadData in that order; each
 * of these, like onUpdate and bindView, has an empty body.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

public class EleJobIntroExamFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobs> {

    /** 日志的标记 */
    public static final String TAG = EleJobIntroExamFragment.class.getSimpleName();
    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_exam;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArguments();
        initViews();
        loadData();
    }

    /**
     * Loader updates of type ProjectJobs are accepted but change nothing on screen.
     */
    @Override
    public void onUpdate(ProjectJobs projectJobs) {
    }

    private void initArguments() {
    }



    private void loadData() {
    }

    public void bindView(ProjectJobInfo job) {
    }

    private void initViews() {

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_exam_tab_title;
    }


}
