package com.nd.up91.module.exercise.data;

import java.io.Serializable;

/** Counts of a paper's answers: questions, answered ones and right ones. */
public class UserAnswerResult implements Serializable {
    private final int totalCnt;
    private final int doneCnt;
    private final int rightCnt;

    public UserAnswerResult(int totalCnt, int doneCnt, int rightCnt) {
        this.totalCnt = totalCnt;
        this.doneCnt = doneCnt;
        this.rightCnt = rightCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getDoneCnt() {
        return doneCnt;
    }

    public int getRightCnt() {
        return rightCnt;
    }

    /** Right answers in percent of all questions. */
    public int getRate() {
        return totalCnt == 0 ? 0 : rightCnt * 100 / totalCnt;
    }
}
