package com.nd.hy.android.ele.exam.data.common;

/** The platform whose exam servers the exam libraries use. */
public enum PlatformType {
    E_LEARNING
}
