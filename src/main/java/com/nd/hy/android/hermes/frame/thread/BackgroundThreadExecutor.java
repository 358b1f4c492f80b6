package com.nd.hy.android.hermes.frame.thread;

/** The hermes frame's name for {@link com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor}. */
public class BackgroundThreadExecutor extends com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor {
    public BackgroundThreadExecutor(int threads, String namePrefix) {
        super(threads, namePrefix);
    }
}
