package com.nd.hy.android.elearning.compulsory.inject.component;

// SKELETON
public interface ProLibsComponent {
}
