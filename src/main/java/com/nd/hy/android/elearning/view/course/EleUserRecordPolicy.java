package com.nd.hy.android.elearning.view.course;

// SKELETON
public class EleUserRecordPolicy {
}
