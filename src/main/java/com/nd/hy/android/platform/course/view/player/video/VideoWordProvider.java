/*
 * Queries the video word data for the current platform resource and converts it into a
 * VideoExercise for the video exercise player. Each word relation becomes one VideoQuestion that
 * carries the relation's question ids, uses its duration as the in-time and is marked as answered.
 * The listener gets onLoadComplete only when the result is non-null and has at least one relation.
 * Otherwise, including on query errors, which are only logged, the listener is not called.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.List;

import rx.functions.Action1;

public class VideoWordProvider extends VideoExerciseProvider {

    /**
     * Stored from the constructor but not read by the query, which uses the platform resource id.
     */
    String wordId;
    ResourceProvider dataLayer;

    public VideoWordProvider(ResourceProvider dataLayer, String wrodId) {
        this.wordId = wrodId;
        this.dataLayer = dataLayer;
    }

    @Override
    public void load(OnVideoExerciseLoadListener listener) {
        loadExercise(listener);
    }

    private void loadExercise(final OnVideoExerciseLoadListener listener) {
        dataLayer.getDataLayer().getResourceService().queryVideoWord(
            dataLayer.getPlatformResource().getResourceId()).subscribe(
            new Action1<VideoWord>() {
                @Override
                public void call(VideoWord videoWord) {
                    if (videoWord != null) {
                        List<WordRelation> wordRelationList = videoWord.getWordRelations();
                        if (wordRelationList != null && wordRelationList.size() > 0) {
                            VideoExercise videoExercise = new VideoExercise();
                            for (int i = 0; i < wordRelationList.size(); i++) {
                                WordRelation wordRelation = wordRelationList.get(i);
                                VideoQuestion videoQuestion = new VideoQuestion();
                                // All question ids of one relation go into the same VideoQuestion,
                                // so one time point can hold several questions.
                                for (Integer attachId : wordRelation.getQuestionIds()) {
                                    videoQuestion.addQuestionId(attachId);
                                }
                                videoQuestion.setQuestionInTime(wordRelation.getDuration());
                                // Questions are added already marked as answered.
                                videoQuestion.setIsAnswered(true);
                                videoExercise.addVideoQuestions(videoQuestion);
                            }
                            listener.onLoadComplete(videoExercise);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // String.valueOf turns a null message into a string before it is passed to
                    // Log.v.
                    Log.v(VideoWordProvider.class.getSimpleName(), String.valueOf(throwable.getMessage()));
                }
            });
    }
}
