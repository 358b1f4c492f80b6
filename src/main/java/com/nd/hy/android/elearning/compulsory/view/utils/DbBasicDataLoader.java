package com.nd.hy.android.elearning.compulsory.view.utils;

// SKELETON
public class DbBasicDataLoader<T> {
}
