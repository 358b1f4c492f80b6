package com.nd.hy.android.elearning.view.exam.biz;

// SKELETON
public class EleExamCheckHelper {
}
