package com.nd.hy.android.elearning.view.exam;

// SKELETON
public class EleExamModuleImpl {
}
