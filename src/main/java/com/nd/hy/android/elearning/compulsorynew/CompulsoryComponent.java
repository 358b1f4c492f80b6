package com.nd.hy.android.elearning.compulsorynew;

// SKELETON
public class CompulsoryComponent {
}
