package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * Stand-in for the host's activity life-cycle observer, told of every activity of the program.
 */
public interface IActivityLifeCycle {
    String getName();

    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);
}
