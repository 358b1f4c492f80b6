package com.nd.hy.android.elearning.compulsory.data.inject.component;

// SKELETON
public interface ProDataComponent {
}
