/*
 * Abstract source of a video's quiz questions: each subclass loads them its own way and reports
 * success or an error message to the listener.
 */
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.video.exercise.mode.VideoExercise;

/** Loads the quiz questions of a video. */
public abstract class VideoExerciseProvider {
    public interface OnVideoExerciseLoadListener {
        void onLoadComplete(VideoExercise videoExercise);

        void onLoadFailed(String errorMsg);
    }

    public abstract void load(OnVideoExerciseLoadListener listener);
}
