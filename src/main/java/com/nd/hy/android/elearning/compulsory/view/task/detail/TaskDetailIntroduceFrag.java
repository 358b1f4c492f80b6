/*
 * Shows the introduction tab of a task detail: tags for the task type and the requirement type, a
 * description, and four titled rows for frequency, task type, course order and duration. All text
 * comes from the detail info of the task held by CurrentTaskProvider, read once in afterCreate. If
 * there is no task or no detail info, the views are neither looked up nor filled, so the layout
 * keeps its defaults.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.widget.LeftDotTextView;
import com.nd.hy.android.elearning.compulsory.view.widget.TaskIntroItemTextView;

public class TaskDetailIntroduceFrag extends BaseFragment {

    LinearLayout tagContainer;

    LeftDotTextView introText;

    TaskIntroItemTextView frequencyItem;

    TaskIntroItemTextView taskTypeItem;

    TaskIntroItemTextView courseOrderItem;

    TaskIntroItemTextView durationItem;

    TextView taskTypeTag;

    TextView requireTypeTag;

    /**
     * A snapshot taken in afterCreate; later changes to the provider's task do not show until the
     * fragment is created again.
     */
    private TaskDetailInfo taskDetailInfo;

    public static TaskDetailIntroduceFrag newInstance() {
        TaskDetailIntroduceFrag fragment = new TaskDetailIntroduceFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail_introduce;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Both the task and its detail info must be present, since bindViews reads every field
        // from taskDetailInfo.
        if (CurrentTaskProvider.INSTANCE.getCurrentTask() != null
                && CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() != null) {
            taskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();
            bindViews();
        }
    }

    private void bindViews() {
        // The view lookups live here rather than in afterCreate, so these fields stay null when no
        // detail info is available.
        tagContainer = (LinearLayout) getViewWithoutButterKnife(R.id.ll_tag_container);
        introText = (LeftDotTextView) getViewWithoutButterKnife(R.id.ldtv_intro);
        frequencyItem = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_frequency);
        taskTypeItem = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_task_type);
        courseOrderItem = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_course_order);
        durationItem = (TaskIntroItemTextView) getViewWithoutButterKnife(R.id.itv_duration);
        taskTypeTag = (TextView) getViewWithoutButterKnife(R.id.tag_task_type);
        requireTypeTag = (TextView) getViewWithoutButterKnife(R.id.tag_require_type);

        // The task type string fills both this tag and the task type row below.
        taskTypeTag.setText(taskDetailInfo.getTaskTypeString());
        requireTypeTag.setText(taskDetailInfo.getRequireTypeString());

        introText.setText(taskDetailInfo.getDescription());
        frequencyItem.setTitle(getString(R.string.ele_f_study_frequency));
        frequencyItem.setContent(taskDetailInfo.getStudyFrequencyString());
        taskTypeItem.setTitle(getString(R.string.ele_f_task_type));
        taskTypeItem.setContent(taskDetailInfo.getTaskTypeString());
        courseOrderItem.setTitle(getString(R.string.ele_f_course_order));
        courseOrderItem.setContent(taskDetailInfo.getStudyOrderTypeString());
        durationItem.setTitle(getString(R.string.ele_f_task_duration));
        // getTaskDuration is passed to setContent unchanged, with no formatting here.
        durationItem.setContent(taskDetailInfo.getTaskDuration());
    }
}
