package com.nd.hy.android.elearning.compulsory;

// SKELETON
public class CompulsoryInitHelper {
}
