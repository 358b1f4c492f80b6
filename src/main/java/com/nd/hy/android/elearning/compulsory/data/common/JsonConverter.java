package com.nd.hy.android.elearning.compulsory.data.common;

// SKELETON
public class JsonConverter {
}
