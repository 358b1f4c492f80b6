package com.nd.hy.android.exercise.exam.data;

import java.io.Serializable;
import java.util.Date;

/** The server's clock, which the exam screens time the exam by. */
public class ServerTime implements Serializable {
    private final Date now;

    public ServerTime(Date now) {
        this.now = now;
    }

    public Date getNow() {
        return now;
    }
}
