package com.nd.hy.android.elearning.mystudy;

// SKELETON
public class EleMyStudyComponent {
}
