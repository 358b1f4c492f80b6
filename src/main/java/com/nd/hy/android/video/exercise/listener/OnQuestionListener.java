package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public interface OnQuestionListener {
    /** True when the listener takes the question over. */
    boolean onEnterQuestion(VideoQuestion question, boolean isSeek);
}
