/*
 * Carries one online exam's details between the data strategy and the information screen; being
 * Serializable lets it be put in a Bundle or Intent. The constructor sets only the id, title and
 * window. Every other value keeps its default until its setter runs: mode 0, status 0, no resits,
 * pass line and limit 0, no hours required, and -1 for each score.
 */
package com.nd.hy.android.exercise.exam.data;

import java.io.Serializable;

/**
 * An online exam as its information screen shows it: the window (begin and end, milliseconds as
 * text), the mode (0 fixed time, 1 free), the user's status (0 not taken, 1 taking, 2 handed in and
 * waiting for marks, 3 marked), scores (-1 none) and resits left, the pass line, the time limit, and
 * whether study hours are required and reached.
 */
public class OnlineExamInfo implements Serializable {
    /**
     * The exam these details belong to, as given to the constructor; it has no setter.
     */
    private String targetId;
    private String title;
    private String beginTime;
    private String endTime;
    private int mode;
    private int userStatus;
    private int canResitTimes;
    private float lastScore = -1;
    private float bestScore = -1;
    private float currentScore = -1;
    private float passScore;
    /**
     * A float number of seconds, 0 until setLimitSeconds is called.
     */
    private float limitSeconds;
    private boolean hasCourseHours;
    private boolean enoughHours;

    public OnlineExamInfo(String targetId, String title, long beginTime, long endTime) {
        this.targetId = targetId;
        this.title = title;
        // Times are kept as the decimal text of the given milliseconds; for example, 90000 becomes
        // "90000".
        this.beginTime = String.valueOf(beginTime);
        this.endTime = String.valueOf(endTime);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public float getLastScore() {
        return lastScore;
    }

    public void setLastScore(float lastScore) {
        this.lastScore = lastScore;
    }

    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public float getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(float limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public boolean isEnoughHours() {
        return enoughHours;
    }

    /**
     * Both flags change in one call; neither has a setter of its own.
     */
    public void setCourseHours(boolean hasCourseHours, boolean enoughHours) {
        this.hasCourseHours = hasCourseHours;
        this.enoughHours = enoughHours;
    }
}
