package com.nd.hy.android.cs.wrap.model;

/** Stand-in for the content-service wrapper's upload task (the wrapper is not in this project): its session and state (0 waiting, 1 uploading, 2 done, 3 failed). */
public class UploadTask {
    private final String session;
    private int state;

    public UploadTask(String session, int state) {
        this.session = session;
        this.state = state;
    }

    public String getSession() {
        return session;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
