package com.nd.hy.android.elearning.compulsory.view.task.rank.list.item;

// SKELETON
public class RankBase {
}
