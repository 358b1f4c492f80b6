package com.nd.hy.android.elearning.compulsory.view.task.detail;

// SKELETON
public enum CurrentTaskProvider {
    ;
}
