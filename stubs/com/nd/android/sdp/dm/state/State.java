package com.nd.android.sdp.dm.state;

/** Stand-in for the download manager library's task states. */
public enum State {
    WAITING, DOWNLOADING, PAUSING, FINISHED, CANCEL, ERROR
}
