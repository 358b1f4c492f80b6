/*
 * Listens on the local broadcast bus for quiz results and applies them to the question being
 * practised. The caller sets that question with setVideoQuestion and registers the receiver with
 * start. On a result broadcast, onReceive marks the question answered as reported, tells the app's
 * notification service that the exercise stopped, and clears the question. start registers at most
 * once until stop clears the manager.
 */
package com.nd.hy.android.video.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

/**
 * Description : 视频回答广播接收器
 */
public class VideoQuestionReceiver extends BroadcastReceiver {
    /**
     * 结果广播
     */
    public static final String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";

    /**
     * 答题是否完成标识
     */
    public static final java.lang.String EXERCISE_HAS_DONE = "quizHasDone";


    private String appId;


    /**
     * 当前正在练习的问题
     */
    private VideoQuestion videoQuestion;

    /**
     * 广播管理
     */
    private LocalBroadcastManager broadcastManager;

    public VideoQuestionReceiver(String appId) {
        this.appId = appId;
    }

    /**
     * 设置当前正在练习的问题
     */
    public void setVideoQuestion(VideoQuestion videoQuestion) {
        this.videoQuestion = videoQuestion;
    }


    /**
     * 接收到答案
     */
    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if (action.equals(ACTION_VIDEO_QUIZ_RESULT)) {
            try {
                // When the extra is missing it defaults to true, so a broadcast without the flag
                // marks the question done.
                boolean hasFinish = data.getBooleanExtra(EXERCISE_HAS_DONE, true);
                // A question already answered is never reset to unanswered by a later result.
                if (!videoQuestion.isIsAnswered()) {
                    videoQuestion.setIsAnswered(hasFinish);
                }
                VideoExerciseNotification.getNotificationService(appId).onStopExercise(videoQuestion);
                // Clearing the question means a repeated broadcast hits a null question and is
                // swallowed by the catch, so no second stop event is sent.
                videoQuestion = null;
            } catch (Exception e) {
                // 没有当前问题或通知服务时忽略
            }
        }
    }

    /**
     * 启动接收
     */
    public void start(Context context){
        // The null check keeps repeated start calls from registering this receiver twice.
        if(broadcastManager == null){
            broadcastManager = LocalBroadcastManager.getInstance(context);
            if (broadcastManager != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_VIDEO_QUIZ_RESULT);
                broadcastManager.registerReceiver(this, intentFilter);
            }
        }
    }
    /**
     * 停止接收
     */
    public void stop(){
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(this);
        }
        // Resetting to null lets a later start register again.
        broadcastManager = null;
    }
}
