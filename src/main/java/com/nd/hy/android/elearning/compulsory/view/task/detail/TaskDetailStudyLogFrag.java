/*
 * Shows the current task's progress as three finished/total counters (courses, study hours, exams)
 * and hosts TaskDetailStudyLogListFrag below them. onCreate attaches the child list. afterCreate
 * finds the three text views and fills them through setData. setData runs again on the first
 * onResume and whenever the "ele_f_set_log_data" event arrives, each time re-reading the current
 * task from CurrentTaskProvider.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;

/**
 * 任务详情-学习日志
 */

public class TaskDetailStudyLogFrag extends BaseFragment {
    TextView courseCountView;
    TextView studyHourCountView;
    TextView examCountView;
    TaskDetailStudyLogListFrag listFrag;
    private StudyTaskInfo studyTaskInfo;
    private TaskDetailInfo taskDetailInfo;
    /**
     * Counts resumes so that only the first onResume refreshes the counters; later updates come
     * through the event.
     */
    private int resumeCount = 0;

    /**
     * 获取 Fragment 的实例
     */
    public static TaskDetailStudyLogFrag newInstance() {
        TaskDetailStudyLogFrag fragment = new TaskDetailStudyLogFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail_study_log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child list is attached in onCreate, before this fragment's view exists; the
        // transaction places it in fl_list_container once that view is created.
        addListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Until these views are assigned, setData does nothing, because it checks courseCountView.
        courseCountView = (TextView)getViewWithoutButterKnife(R.id.tv_course_count);
        studyHourCountView = (TextView)getViewWithoutButterKnife(R.id.tv_study_hour_count);
        examCountView = (TextView)getViewWithoutButterKnife(R.id.tv_study_exam_count);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount ++;
        // For example, the first resume (count 1) calls setData, and the second and later resumes
        // (count 2 and up) do not.
        if(resumeCount == 1)  setData();
    }

    /**
     * Also called for the "ele_f_set_log_data" event name, so other screens can ask for the
     * counters to be redrawn from the current task.
     */
    @ReceiveEvents(name = {"ele_f_set_log_data"})
    private void setData() {
        try {
            studyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            // The courseCountView check stands for all three views, since afterCreate assigns them
            // together.
            if (studyTaskInfo != null && studyTaskInfo.getTaskDetailInfo() != null &&
                courseCountView != null ) {
                taskDetailInfo = studyTaskInfo.getTaskDetailInfo();
                // Finished versus total, e.g. 3 finished courses out of 5 shows "3/5".
                courseCountView.setText(studyTaskInfo.getFinishCourseCount() + "/" + taskDetailInfo.getCourseCount());
                // Both hour values pass through StringUtil.doubleFormat before being joined with
                // "/".
                studyHourCountView.setText(StringUtil.doubleFormat(studyTaskInfo.getUserCourseHours()) + "/" + StringUtil.doubleFormat(taskDetailInfo.getTotalTaskHours()));
                examCountView.setText(studyTaskInfo.getFinsihExamCount() + "/" + taskDetailInfo.getExamCount());
            }
        }catch(Exception e){
            Ln.e(e.getMessage());
        }
    }
    private void addListFragment() {
        // An existing child found by tag (for example after recreation) is reused; the replace
        // puts exactly that instance into the container under the same tag.
        listFrag = (TaskDetailStudyLogListFrag)getChildFragmentManager().findFragmentByTag(TaskDetailStudyLogListFrag.TAG);
        if (listFrag == null) {
            listFrag = TaskDetailStudyLogListFrag.newInstance();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_list_container,listFrag,TaskDetailStudyLogListFrag.TAG);
        ft.commit();
    }
}
