package com.nd.hy.android.problem.extras.timer;

/** Told each second of a count-down: the seconds left and their "mm:ss" (or "h:mm:ss") text. */
public interface TimerChange {
    void timeout(long leftDuration, String value);
}
