package com.nd.hy.android.elearning.compulsory.data.excption;

// SKELETON
public class BizException {
}
