/*
 * Holds one quiz stop of a video: the ids of the questions asked there, when they appear, and
 * whether they were answered. Callers fill it through plain setters and addQuestionId.
 */
package com.nd.hy.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Quiz questions that come up at one second of a video, and whether they were answered. */
public class VideoQuestion implements Serializable {
    /**
     * Ids keep their insertion order and any duplicates; getQuestionIds returns this same list, so
     * a caller's changes to it show here.
     */
    private final List<Integer> questionIds = new ArrayList<Integer>();
    private long questionInTime;
    private boolean isAnswered;

    public void addQuestionId(Integer id) {
        questionIds.add(id);
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public long getQuestionInTime() {
        return questionInTime;
    }

    public void setQuestionInTime(long questionInTime) {
        this.questionInTime = questionInTime;
    }

    public boolean isIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }
}
