/*
 * Holds the server's verdict on a paper just handed in. Jackson binds the score, pass and marking
 * flags, the resit count and a paper check status code. Booleans default to false and numbers to 0
 * when keys are missing.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The score of an exam just handed in. */
public class EleExamScoreInfo implements Serializable {
    /**
     * currentScore is a float, so a score like 72.5 keeps its fraction.
     */
    @JsonProperty("current_score")
    private float currentScore;

    @JsonProperty("pass")
    private boolean pass;

    @JsonProperty("has_marked")
    private boolean hasMarked;

    /**
     * Same key as EleExamInfo's canResitTimes, so this newer count can replace the cached one
     * after hand-in.
     */
    @JsonProperty("can_resit_times")
    private int canResitTimes;

    @JsonProperty("paper_check_status")
    private int paperCheckStatus;

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isHasMarked() {
        return hasMarked;
    }

    public void setHasMarked(boolean hasMarked) {
        this.hasMarked = hasMarked;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public int getPaperCheckStatus() {
        return paperCheckStatus;
    }

    public void setPaperCheckStatus(int paperCheckStatus) {
        this.paperCheckStatus = paperCheckStatus;
    }

}
