/*
 * Holds the per-app exercise state for a video: the loaded exercise, the provider given to open,
 * and a question receiver built for the same app id. get creates and caches one player per app id
 * until close removes it. The lookups scan the exercise's question list in order.
 * findQuestionByTime and hasQuestionAtTime return empty results when no exercise is set.
 * findQuestionIndexBy, findFirstUndoQuestion and getVideoQuestionByIndex need setVideoExercise to
 * have been called first.
 */
package com.nd.hy.android.video.exercise;

import android.content.Context;

import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 视频练习上下文
 */
public class VideoExercisePlayer {

    /**
     * Static cache, so the exercise, provider and receiver persist between calls to get with the
     * same id.
     */
    private static Map<String, VideoExercisePlayer> players = new HashMap<String, VideoExercisePlayer>();
    private VideoExercise videoExercise;

    private String appId;

    private VideoQuestionReceiver questionReceiver;
    private VideoExerciseProvider exerciseProvider;

    /**
     * 获取练习实例
     */
    public static VideoExercisePlayer get(String appId) {

        if (!players.containsKey(appId)) {
            players.put(appId, new VideoExercisePlayer(appId));
        }
        return players.get(appId);
    }

    /**
     * 打开练习
     */
    public void open(VideoExerciseProvider videoExerciseProvider) {
        this.exerciseProvider = videoExerciseProvider;
    }

    /**
     * 关闭
     */
    public void close(String appId) {
        // Removes the entry for the id passed in, which need not be this player's own id; the
        // receiver is not stopped here.
        players.remove(appId);
    }

    private VideoExercisePlayer(String appId) {
        this.appId = appId;
        // The receiver shares the app id so the results it receives reach the same app's
        // notification service.
        this.questionReceiver = new VideoQuestionReceiver(appId);
    }

    /**
     * 开启广播接收
     */
    public void startExerciseReceiver(Context context) {
        questionReceiver.start(context);
    }

    /**
     * 关闭广播接收
     */
    public void stopExerciseReceiver() {
        questionReceiver.stop();
    }

    /**
     * 获取练习广播接收器
     */
    public VideoQuestionReceiver getVideoQuestionReceiver() {
        return questionReceiver;
    }

    /**
     * 获取练习提供器
     */
    public VideoExerciseProvider getVideoExerciseProvider() {
        return exerciseProvider;
    }
    /**
     * 获取问题索引
     */
    public int findQuestionIndexBy(VideoQuestion videoQuestion) {

        List<VideoQuestion> videoQuestionList = videoExercise.getVideoQuestions();
        // indexOf matches by VideoQuestion.equals and gives -1 when the question is not in the
        // list.
        return videoQuestionList.indexOf(videoQuestion);
    }


    /**
     * 获取第一个没有回答的题目
     */
    public VideoQuestion findFirstUndoQuestion() {
        VideoQuestion videoQuestion = null;

        List<VideoQuestion> videoQuestionList = videoExercise.getVideoQuestions();
        for (VideoQuestion _item : videoQuestionList) {

            // Returns the earliest unanswered question in list order, or null when every question
            // is answered or the list is empty.
            if (!_item.isIsAnswered()) {
                videoQuestion = _item;
                break;
            }
        }
        return videoQuestion;
    }


    /**
     * 根据时间寻找问题
     */
    public VideoQuestion findQuestionByTime(long currentQuestionTime) {
        VideoQuestion videoQuestion = null;
        if (videoExercise != null) {
            List<VideoQuestion> videoQuestionList = videoExercise.getVideoQuestions();
            for (VideoQuestion item : videoQuestionList) {
                // The time must match exactly: a question at 30000 is found for 30000 but not for
                // 30001, and an answered one is never returned.
                if (item.getQuestionInTime() == currentQuestionTime && !item.isIsAnswered()) {
                    videoQuestion = item;
                    break;
                }
            }
        }
        return videoQuestion;
    }


    public boolean hasQuestionAtTime(long time) {
        boolean has = false;
        if (videoExercise != null) {
            List<VideoQuestion> videoQuestions = videoExercise.getVideoQuestions();
            for (VideoQuestion videoQuestion : videoQuestions) {
                // Any unanswered question at or before the time counts. With unanswered questions
                // at 10 and 50, a time of 60 or 20 gives true and a time of 5 gives false.
                if (videoQuestion.getQuestionInTime() <= time && !videoQuestion.isIsAnswered()) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    public VideoQuestion getVideoQuestionByIndex(int i) {
        List<VideoQuestion> videoQuestionList = videoExercise.getVideoQuestions();
        // An index outside 0 to size minus 1 throws from List.get.
        return videoQuestionList.get(i);

    }

    public VideoExercise getVideoExercise() {
        return videoExercise;
    }

    public void setVideoExercise(VideoExercise videoExercise) {
        this.videoExercise = videoExercise;
    }
}
