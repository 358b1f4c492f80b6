/*
 * One entry of a video's quiz set, read from JSON with unknown properties ignored.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** The quiz questions that come up at one moment of a video. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WordRelation implements Serializable {
    /**
     * A primitive int, so a missing duration reads as 0 rather than null, unlike the boxed fields
     * of VideoFileItem.
     */
    private int duration;
    private List<Integer> questionIds;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }
}
