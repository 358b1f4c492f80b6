package com.nd.hy.android.elearning;

// SKELETON
public class ElearningComponent {
}
