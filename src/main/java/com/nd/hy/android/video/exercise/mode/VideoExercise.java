/*
 * Holds an exercise's serial id and its ordered list of questions. addVideoQuestions skips a
 * question already present by equals, so adding the same question twice keeps one entry.
 * getVideoQuestions returns the live list, so a caller that changes it changes the exercise.
 */
package com.nd.hy.android.video.exercise.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 视频练习信息
 */
public class VideoExercise {

    /**
     * 序列id
     */
    private String serialId;

    /**
     * 问题列表
     */
    private List<VideoQuestion> videoQuestions = new ArrayList<VideoQuestion>();

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    /**
     * 添加练习
     *
     * @param videoQuestion VideoQuestion
     */
    public void addVideoQuestions(VideoQuestion videoQuestion) {
        // contains scans the whole list with equals, so each add costs time in proportion to the
        // number of questions already held.
        if (!videoQuestions.contains(videoQuestion)) {
            videoQuestions.add(videoQuestion);
        }
    }


    public List<VideoQuestion> getVideoQuestions() {
        return videoQuestions;
    }
}
