/*
 * Binds one study log row of the task detail list from the StudyLog carried in a LogBase.
 * onBindViews caches the Context and four views, and onUpdateViews uses them, so binding must come
 * first. Weekly-task logs put the minute count in the status column. Other logs put it in the
 * minute column and show a daily finished or unfinished status. Rows alternate background colors
 * by position.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

public class TaskLogItem extends AbsAdapterItem<LogBase> {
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
        // For weekly tasks the minute column is cleared, and the status column shows the minutes
        // in color1 instead of a finish state.
        if (studyLog.isWeekTask()) {
            minuteText.setText("");
            statusText.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            statusText.setTextColor(context.getResources().getColor(R.color.color1));
        } else {
            minuteText.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            // A daily finish flag of 0 means unfinished (color16); any other value counts as
            // finished (color1).
            statusText.setText(studyLog.getDailyTaskIsFinish() == 0 ? context.getString(R.string.ele_f_daily_task_unfinish) :
                    context.getString(R.string.ele_f_daily_task_finish));
            statusText.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ? context.getResources().getColor(R.color.color16) :
                    context.getResources().getColor(R.color.color1));
        }

        // Striping: odd positions get color9 and even ones color10, so position 0 is color10 and
        // position 1 is color9.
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
