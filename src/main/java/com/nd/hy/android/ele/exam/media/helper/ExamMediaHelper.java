package com.nd.hy.android.ele.exam.media.helper;

import android.content.Context;

/**
 * The exams' media while the e-exam component lives. Questions' pictures show as their
 * placeholder here and no audio or video player is in this build, so it only keeps its settings.
 */
public final class ExamMediaHelper {
    private static final ExamMediaHelper INSTANCE = new ExamMediaHelper();
    private ExamMediaPlatform platform;

    private ExamMediaHelper() {
    }

    public static ExamMediaHelper getInstance() {
        return INSTANCE;
    }

    public void onInit(Context context, ExamMediaPlatform platform) {
        this.platform = platform;
    }

    public void afterInit() {
    }

    public ExamMediaPlatform getPlatform() {
        return platform;
    }

    public void onDestroy() {
        platform = null;
    }
}
