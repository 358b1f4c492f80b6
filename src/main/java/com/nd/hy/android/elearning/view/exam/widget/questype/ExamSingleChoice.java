package com.nd.hy.android.elearning.view.exam.widget.questype;

// SKELETON
public class ExamSingleChoice {
}
