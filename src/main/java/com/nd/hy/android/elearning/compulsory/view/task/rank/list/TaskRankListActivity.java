package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

// SKELETON
public class TaskRankListActivity {
}
