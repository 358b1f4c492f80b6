package com.nd.hy.android.elearning.mystudy.module;

// SKELETON
public class EleMyQuestionListInfo {
}
