/*
 * Shows the fixed header row of the task detail log list from its layout alone, with no data and
 * no view binding.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.adapter.item.impl.AbsNoDataItem;

public class TaskLogTitleItem extends AbsNoDataItem {


    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_title;
    }

    @Override
    public void onBindViews(View root) {
    }

    @Override
    public void onSetViews() {

    }

}
