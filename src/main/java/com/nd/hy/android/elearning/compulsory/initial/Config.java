package com.nd.hy.android.elearning.compulsory.initial;

// SKELETON
public class Config {
}
