package com.nd.hy.android.elearning.view.train.levelchoice;

// SKELETON
public class SimpleChoiceDialogFragment {
}
