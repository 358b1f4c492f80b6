package com.nd.hy.android.elearning.compulsory;

// SKELETON
public enum BadgetHelper {
    ;
}
