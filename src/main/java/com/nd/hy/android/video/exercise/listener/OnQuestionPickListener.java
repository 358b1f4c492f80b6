/*
 * Told which question was picked, its position, and the number of questions.
 */
package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public interface OnQuestionPickListener {
    void onQuestionPick(VideoQuestion videoQuestion, int position, int count);
}
