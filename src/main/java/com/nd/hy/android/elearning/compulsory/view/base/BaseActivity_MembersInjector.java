package com.nd.hy.android.elearning.compulsory.view.base;

// SKELETON
public class BaseActivity_MembersInjector {
}
