package com.nd.hy.android.elearning.mystudy.request;

// SKELETON
public enum EleMyStudyServiceManager {
    ;
}
