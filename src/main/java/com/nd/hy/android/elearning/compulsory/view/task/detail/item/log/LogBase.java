package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

// SKELETON
public class LogBase {
}
