/*
 * Callbacks for when a video's quiz question starts, with how it came up, and when it ends.
 */
package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.Mode;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public interface OnExerciseListener {
    void onStartExercise(VideoQuestion videoQuestion, Mode mode);

    void onStopExercise(VideoQuestion videoQuestion);
}
