package com.nd.hy.android.video.engine.model;

/** How the video fills its view. */
public enum ScaleType {
    FitOriginal, FitFill
}
