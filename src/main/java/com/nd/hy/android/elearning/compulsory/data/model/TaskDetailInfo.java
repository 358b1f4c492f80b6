package com.nd.hy.android.elearning.compulsory.data.model;

// SKELETON
public class TaskDetailInfo {
}
