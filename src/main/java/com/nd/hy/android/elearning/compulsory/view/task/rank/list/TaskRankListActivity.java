package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;

/**
 * A ranking: of the current task (extra "is_single_task_rank" true) or over all tasks (the
 * RankChangeinfo in "all_task_rank_change_info").
 */
public class TaskRankListActivity extends BaseSingleFragmentActivity<TaskRankListMainFrag> {
    @Override
    protected TaskRankListMainFrag onCreateFragment() {
        return TaskRankListMainFrag.newInstance();
    }
}
