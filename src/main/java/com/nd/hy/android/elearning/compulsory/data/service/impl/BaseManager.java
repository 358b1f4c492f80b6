package com.nd.hy.android.elearning.compulsory.data.service.impl;

// SKELETON
public class BaseManager {
}
