package com.nd.hy.android.elearning.data.mock;

// SKELETON
public class BaseMockData {
}
