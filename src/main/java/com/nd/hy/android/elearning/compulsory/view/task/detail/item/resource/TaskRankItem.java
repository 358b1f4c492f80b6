/*
 * Binds one row of a ranking list from the StudyLog carried in a LogBase, reusing the task detail
 * log row layout. Each row shows the study date, the duration in minutes, a daily finished or
 * unfinished status and a striped background. onBindViews must run first, because it caches the
 * Context and the views used here.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

/**
 * 排行榜 adapter
 */
public class TaskRankItem extends AbsAdapterItem<LogBase> {
    TextView dateText;

    TextView minuteText;

    TextView statusText;

    LinearLayout background;

    StudyLog studyLog;

    private Context context;

    @Override
    public void onUpdateViews(LogBase model, int position) {
        studyLog = (StudyLog) model.getData();
        dateText.setText(studyLog.getStudyDate());
        // The duration is divided by 60 and suffixed with the minute string. Unlike TaskLogItem
        // there is no weekly-task branch, so every row uses this daily form.
        minuteText.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
        // Flag 0 shows the unfinished label in color16; any other value shows the finished label
        // in color1.
        statusText.setText(studyLog.getDailyTaskIsFinish() == 0 ? context.getString(R.string.ele_f_daily_task_unfinish) :
                context.getString(R.string.ele_f_daily_task_finish));
        statusText.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ? context.getResources().getColor(R.color.color16) :
                context.getResources().getColor(R.color.color1));

        // Odd positions get color9 and even ones color10, giving alternating stripes.
        background.setBackgroundColor(position % 2 == 1 ? context.getResources().getColor(R.color.color9) :
                context.getResources().getColor(R.color.color10));

    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log;
    }

    @Override
    public void onBindViews(View root) {
        context = root.getContext();
        dateText = (TextView) getViewWithoutButterKnife(root, R.id.tv_date);
        minuteText = (TextView) getViewWithoutButterKnife(root, R.id.tv_minute);
        statusText = (TextView) getViewWithoutButterKnife(root, R.id.tv_is_finish);
        background = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_background);
    }

    @Override
    public void onSetViews() {

    }

}
