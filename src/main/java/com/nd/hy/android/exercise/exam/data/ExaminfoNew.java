package com.nd.hy.android.exercise.exam.data;

import java.io.Serializable;
import java.util.Date;

/**
 * An exam as its detail screen shows it: the window, the mode (0 fixed time, 1 free), the user's
 * status, resits left and the last score (-1 none).
 */
public class ExaminfoNew implements Serializable {
    private Date beginTime;
    private Date endTime;
    private int mode;
    private int userStatus;
    private int canResitTimes;
    private float lastScore = -1;

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public int getMode() {
        return mode;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public float getLastScore() {
        return lastScore;
    }
}
