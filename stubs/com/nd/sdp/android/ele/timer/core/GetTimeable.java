package com.nd.sdp.android.ele.timer.core;

/** Stand-in for the e-learning timer library: asks a server for its time (epoch milliseconds). */
public interface GetTimeable {
    long queryTime();
}
