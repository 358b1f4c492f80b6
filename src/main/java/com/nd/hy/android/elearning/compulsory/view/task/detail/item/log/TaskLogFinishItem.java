/*
 * Binds one row of a task detail log list that shows whether the task is finished, turning the
 * row's LogBase data into a finished or unfinished label and color. onBindViews caches the Context
 * and the status TextView, and onUpdateViews needs both.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

public class TaskLogFinishItem extends AbsAdapterItem<LogBase> {

    TextView statusText;

    boolean finished;

    private Context context;

    @Override
    public void onUpdateViews(LogBase model, int position) {

        // Expects the data to be a non-null Boolean: true picks the finish string in color1, false
        // the unfinish string in color16.
        finished = (Boolean) model.getData();
        statusText.setText(finished ? context.getString(R.string.ele_f_week_task_finish) : context.getString(R.string.ele_f_week_task_unfinish));
        statusText.setTextColor(finished ? context.getResources().getColor(R.color.color1) :
                context.getResources().getColor(R.color.color16));


    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_finish;
    }

    @Override
    public void onBindViews(final View root) {
        context = root.getContext();
        statusText = (TextView) getViewWithoutButterKnife(root, R.id.tv_is_finish);
    }

    @Override
    public void onSetViews() {

    }

}
