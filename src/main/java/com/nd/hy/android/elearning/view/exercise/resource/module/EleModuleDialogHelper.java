package com.nd.hy.android.elearning.view.exercise.resource.module;

// SKELETON
public class EleModuleDialogHelper {
}
