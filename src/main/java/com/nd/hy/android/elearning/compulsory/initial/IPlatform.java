package com.nd.hy.android.elearning.compulsory.initial;

// SKELETON
public interface IPlatform {
}
