package com.nd.hy.android.elearning.mystudy.store.base;

// SKELETON
public class BaseMyStudyStore {
}
